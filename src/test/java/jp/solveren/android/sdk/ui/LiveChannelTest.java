package jp.solveren.android.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.data.api.live.CreateStatusCheckerImpl;

/**
 * Job 4: a program picked on the channel screen is confirmed, entered past the channel-lock check
 * and handed to the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {
    private LiveScreen screen;

    @After
    public void tearDown() throws Exception {
        screen.stop();
    }

    @Test
    public void confirmedChannelProgramIsEnteredAndStarted() throws Exception {
        screen = new LiveScreen(false);
        String liveId = PortalSession.createProgram(screen.session);
        CreateStatusCheckerImpl programs = new CreateStatusCheckerImpl(new LiveCreateRepository(), screen.session);
        screen.open("Resume broadcast");

        // What "Yes" in the move-to-channel dialog does with the channel programs it was offered.
        ((LiveCreateViewController) screen.dialog.getChildAt(0)).onLiveResumeListReady(
                Collections.singletonList(programs.getProgramInfo(liveId)), screen.session.getSettings().getUserInfo());
        screen.find(R.id.niconico_sdk_prefix_livechannelview_start_live_channel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.waitForStart();

        assertEquals(liveId, screen.started.get(0).getLiveId());
        // The program was created by this app, so entering went through the channel-lock check.
        assertEquals(1, programs.getProgramInfo(liveId).getPlayerInfo().getWatchCount());
    }
}
