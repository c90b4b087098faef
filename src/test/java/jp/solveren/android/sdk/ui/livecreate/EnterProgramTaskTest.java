package jp.solveren.android.sdk.ui.livecreate;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.data.api.live.CreateStatusCheckerImpl;
import jp.solveren.android.sdk.domain.task.TaskImpl;
import jp.solveren.android.sdk.ui.LiveScreen;

/**
 * Entering a program whose sign-in has expired refreshes it and enters on the rerun.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterProgramTaskTest {
    private final PortalSession portal = new PortalSession();
    private final StringBuilder result = new StringBuilder();

    public EnterProgramTaskTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        portal.stop();
    }

    @Test
    public void rerunAfterExpiredSignInEnters() throws Exception {
        LiveSession session = portal.signedIn("premium");
        String liveId = PortalSession.createProgram(session);
        portal.server.expire(session.getSettings().getAccount().getToken().getToken());

        EnterProgramTask task = new EnterProgramTask(session, new Handler(Looper.getMainLooper()),
                new TaskImpl<String>(session));
        task.setListener(new EnterProgramTask.EnterProgramListener() {
            public void onEntered() {
                result.append("entered");
            }

            public void onError(ErrorCode.ChatMessage errorCode) {
                result.append(errorCode);
            }
        });
        task.execute(liveId);
        LiveScreen.waitFor("the enter", () -> result.length() > 0);

        assertEquals("entered", result.toString());
        assertEquals(1, new CreateStatusCheckerImpl(new LiveCreateRepository(), session).getProgramInfo(liveId)
                .getPlayerInfo().getWatchCount());
    }
}
