package jp.solveren.android.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;

/**
 * Job 4: a program on air in the user's channel is offered when the live-create screen opens; "Yes"
 * leads to the channel list, where it is started, entered past the channel-lock check and handed to
 * the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {
    private LiveScreen screen;

    @After
    public void tearDown() throws Exception {
        screen.stop();
    }

    @Test
    public void offeredChannelProgramIsEnteredAndStarted() throws Exception {
        screen = new LiveScreen(false);
        String liveId = PortalSession.createChannelProgram(screen.session, "Race channel night", new JSONArray());
        screen.show();

        // The move-to-channel dialog offers the channel program; "Yes" shows the channel list.
        LiveScreen.waitFor("the channel dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LiveScreen.waitFor("the channel list", () -> screen.find(R.id.niconico_sdk_prefix_livechannelview_start_live_channel) != null);
        screen.find(R.id.niconico_sdk_prefix_livechannelview_start_live_channel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.waitForStart();
        // The whole SDK view closes, as in the community path.
        LiveScreen.waitFor("the SDK view to close",
                () -> screen.activity.getFragmentManager().findFragmentByTag(LiveDialog.TAG) == null);

        assertEquals(liveId, screen.started.get(0).getLiveId());
        // The program was put on air by this app, so entering went through the channel-lock check.
        assertEquals(1, new ProgramApiClient(new LiveCreateRepository(), screen.session).getProgramInfo(liveId)
                .getStatistics().getWatchCount());
    }
}
