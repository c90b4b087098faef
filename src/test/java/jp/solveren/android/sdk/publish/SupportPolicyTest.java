/*
 * A NicoNico.StatusListener records what it hears in a StringBuilder, and the test checks when the
 * support check answers under the "disable" policy. Before setBuildType is called, it answers
 * during setStatusListener itself. With RELEASE, it answers only after the main looper idles.
 */
package jp.solveren.android.sdk.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.base.ErrorCode;

@RunWith(RobolectricTestRunner.class)
public class SupportPolicyTest {
    private LiveFixture live;
    /**
     * Each callback appends a prefix and its arguments, so heard shows both which callback ran and
     * with what values.
     */
    private final StringBuilder heard = new StringBuilder();
    private final NicoNico.StatusListener listener = new NicoNico.StatusListener() {
        public void onError(ErrorCode.ChatMessage info) {
            heard.append("error ").append(info);
        }

        public void onStateChanged(boolean cameraUseForbidden, boolean shared) {
            heard.append("state ").append(cameraUseForbidden).append(' ').append(shared);
        }

        public void onErrorRecovered(ErrorCode.ChatMessage info) {
            heard.append("recovered ").append(info);
        }
    };

    @Before
    public void setUp() throws Exception {
        live = new LiveFixture();
    }

    @After
    public void tearDown() throws Exception {
        live.stop();
    }

    @Test
    public void theDisablePolicySkipsTheCheckOnlyInADebugBuild() throws Exception {
        live.session.setStatusListener(new Handler(Looper.getMainLooper()), listener);
        // Without setBuildType, the state arrives inside setStatusListener: camera use not
        // forbidden and not shared.
        assertEquals("state false false", heard.toString());

        // The builder is cleared so the second check sees only what is heard after switching to
        // RELEASE.
        heard.setLength(0);
        live.session.setBuildType(NicoNico.BuildType.RELEASE);
        live.session.setStatusListener(new Handler(Looper.getMainLooper()), listener);
        // The device check answers on the handler.
        assertEquals("", heard.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("state false false", heard.toString());
    }
}
