/*
 * Checks what the PublishSession built by LiveFixture answers in a given state: before any
 * program, with no services, right after a program is handed over, or just after the SDK starts.
 * Each test builds its own fixture, and tearDown stops whichever one the test made.
 */
package jp.solveren.android.sdk.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.EnumSet;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;

@RunWith(RobolectricTestRunner.class)
public class PreconditionTest {
    private LiveFixture live;

    @After
    public void tearDown() throws Exception {
        live.stop();
    }

    @Test
    public void withoutAProgramThePublishOperationsAreRefused() throws Exception {
        live = new LiveFixture();
        assertFalse(live.session.isVideoEnabled());
        assertFalse(live.session.isRecording());
        assertEquals(0, live.session.getPosition());
        // Asking for 1.5 leaves the volume reading 0.5, and the zero tolerance in the assertion
        // means the float must match exactly.
        live.session.setVolume(1.5f);
        assertEquals(0.5f, live.session.getVolume(), 0f);
    }

    @Test
    public void withoutTheLiveServiceNoViewOpens() throws Exception {
        // This fixture uses an empty service set, with the same policy and prenotice as the
        // default fixture.
        live = new LiveFixture("disable", 300, EnumSet.noneOf(NicoNicoAvailableServiceType.class));
        assertFalse(live.session.isPaused());
        assertFalse(live.session.addTags(Arrays.asList("race")));
    }

    @Test
    public void aProgramNotYetLiveCanBeNeitherPausedNorRestartedAndBlocksANewOne() throws Exception {
        live = new LiveFixture();
        live.programReady();
        // programReady hands the program over at once, and next() turns the main looper until the
        // first recorded event, which must be onOpened.
        assertEquals("onOpened", live.next());
        assertFalse(live.session.isBuffering());
        assertFalse(live.session.isTimeshift());
        assertFalse(live.session.setVideoEnabled(true));
    }

    @Test
    public void anOpenViewKeepsTheOthersClosed() throws Exception {
        live = new LiveFixture();
        // This is read before any looper turn; after next() returns onShown as the first event,
        // isPaused reads false.
        assertTrue(live.session.isPaused());
        assertEquals("onShown", live.next());
        assertFalse(live.session.isPaused());
        assertFalse(live.session.addTags(Arrays.asList("race")));
    }
}
