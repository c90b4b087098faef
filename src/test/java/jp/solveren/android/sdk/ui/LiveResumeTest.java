/*
 * Creates a program for the signed-in account, then opens the form expecting a "Resume broadcast"
 * button. Pressing it must hand back that same program.
 */
package jp.solveren.android.sdk.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.PortalSession;

/**
 * Job 3: the user's own program still on air is offered read-only and entered again.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveResumeTest {
    private LiveScreen screen;

    @After
    public void tearDown() throws Exception {
        screen.stop();
    }

    @Test
    public void programOnAirIsResumed() throws Exception {
        screen = new LiveScreen(false);
        // The program is created before open, so the form loads with it already on the server.
        String liveId = PortalSession.createProgram(screen.session);
        screen.open("Resume broadcast");

        screen.find(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();
        screen.waitForStart();

        assertEquals(liveId, screen.started.get(0).getLiveId());
    }
}
