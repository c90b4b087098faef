/*
 * Checks that UnityWrapper.initialize starts the SDK singleton from a client id, a secret and the
 * Unity features JSON. It also checks that a PublishWrapper passes publisher calls on to that
 * session. UnityPlayer.currentActivity is set before initialize, which gets its activity from
 * there. tearDown resets NicoNico, so the instance created here does not reach other tests.
 */
package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.NicoNicoPublisherImpl;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.publish.PublishSession;

@RunWith(RobolectricTestRunner.class)
public class UnityWrapperTest {
    @After
    public void tearDown() {
        // Clears the singleton that initialize created, so the next test starts without it.
        NicoNico.reset();
    }

    @Test
    public void theSdkStartsFromUnitysFeaturesAndTakesPublisherCalls() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityWrapper wrapper = new UnityWrapper();
        wrapper.initialize("game-client", "game-secret", "{\"AvailableServices\":1,\"MaxCapacityForLiveComments\":50,"
                + "\"EnableShareTwitter\":false,\"TwitterClientId\":\"\",\"TwitterClientSecret\":\"\","
                + "\"EnableRenderingCommentsForPublish\":false,\"ShouldGenerateDummyCommentsForPublishing\":false,"
                + "\"PermittedRecordingCameraForPublishing\":true,\"SupportValidationPolicyForAndroid\":\"disable\","
                + "\"FrameworkType\":\"unity\",\"ProgramEndPrenoticeTime\":120}");

        // After initialize, the instance is a PublishSession whose title and stream id hold the
        // client id and the secret passed in.
        NicoNico sdk = NicoNico.getInstance();
        assertTrue(sdk instanceof PublishSession);
        assertEquals("game-client", sdk.getTitle());
        assertEquals("game-secret", sdk.getStreamId());
        // Comment rendering is off in the features.
        assertFalse(sdk.isSupported());

        // PublishWrapper is an inner class, so it is built through the wrapper instance.
        UnityWrapper.PublishWrapper publisher = wrapper.new PublishWrapper(new NicoNicoPublisherImpl());
        // The gain set through the wrapper is read back from the session as its volume.
        publisher.setMicrophoneGain(0.25f);
        assertEquals(0.25f, sdk.getVolume(), 0f);
        // There is no program yet, so the session refuses to start.
        assertFalse(publisher.startPublishing());
    }
}
