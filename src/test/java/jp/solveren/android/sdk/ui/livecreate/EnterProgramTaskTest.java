/*
 * Runs EnterProgramTask against a local portal and judges each enter two ways: the listener must
 * report "entered", and the program's watch count, read back through ProgramApiClient, shows
 * whether the server counted a viewer. enter() builds a fresh task for each call and blocks until
 * the listener writes to the shared buffer, so enters run one after another. The second test
 * initializes NicoNico with an activity, and tearDown resets it so that setup does not carry into
 * the next test.
 */
package jp.solveren.android.sdk.ui.livecreate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.client.api.user.UserInfoRequest;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.domain.task.TaskImpl;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.ui.LiveScreen;

/**
 * Entering a program: a sign-in that has expired is refreshed and the rerun enters; a program of
 * this app is entered only when one of the user's channels is not locked on it.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterProgramTaskTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own portal; tearDown stops
     * it.
     */
    private final PortalSession portal = new PortalSession();
    private final StringBuilder result = new StringBuilder();

    public EnterProgramTaskTest() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
        NicoNico.reset();
        portal.stop();
    }

    @Test
    public void rerunAfterExpiredSignInEnters() throws Exception {
        LiveSession session = portal.signedIn("premium");
        String liveId = PortalSession.createProgram(session);
        // Expires the account's token on the server, so the task's first request meets an expired
        // sign-in; the test passes only if the task refreshes it, reruns and enters.
        portal.server.expire(session.getSettings().getAccount().getToken().getToken());

        enter(session, liveId);

        // Exactly one watch: the rerun was counted once, not twice.
        assertEquals(1, watchCount(session, liveId));
    }

    @Test
    public void programIsEnteredOnlyWithAChannelOfTheUserNotLocked() throws Exception {
        LiveSession session = portal.signedIn("premium");
        session.getSettings().setUserInfo(new UserInfoRequest(new LiveCreateRepository(), session).getUserInfo());
        // The programs are this app's, so the enter goes through the channel-lock check.
        NicoNico.initialize2(Robolectric.buildActivity(Activity.class).setup().get(),
                new Handler(Looper.getMainLooper()), session.getLiveConfig(), null, null, null);
        String locked = PortalSession.createChannelProgram(session, "Locked", locks("ch1"));
        String free = PortalSession.createChannelProgram(session, "Free", locks("ch2"));

        enter(session, locked);
        enter(session, free);

        // Both enters above reported "entered"; only the watch count tells them apart, 0 for the
        // program locked on ch1 and 1 for the one locked on ch2.
        assertEquals(0, watchCount(session, locked));
        assertEquals(1, watchCount(session, free));
    }

    /**
     * One lock entry in the shape createChannelProgram takes: the given channel in state LOCKED.
     */
    private static JSONArray locks(String channelId) throws Exception {
        return new JSONArray().put(new JSONObject().put("channelId", channelId).put("state", "LOCKED"));
    }

    private void enter(LiveSession session, String liveId) throws Exception {
        // Cleared first because the wait below ends on any text; a leftover "entered" would end
        // the second enter's wait at once.
        result.setLength(0);
        EnterProgramTask task = new EnterProgramTask(session, new Handler(Looper.getMainLooper()),
                new TaskImpl<String>(session));
        task.setListener(new EnterProgramTask.EnterProgramListener() {
            public void onEntered() {
                result.append("entered");
            }

            public void onError(ErrorCode.ChatMessage errorCode) {
                // The code's text goes into the buffer, so a failure shows in the assertion
                // message below.
                result.append(errorCode);
            }
        });
        task.execute(liveId);
        LiveScreen.waitFor("the enter", () -> result.length() > 0);
        assertEquals("entered", result.toString());
    }

    private static int watchCount(LiveSession session, String liveId) throws Exception {
        return new ProgramApiClient(new LiveCreateRepository(), session).getProgramInfo(liveId)
                .getStatistics().getWatchCount();
    }
}
