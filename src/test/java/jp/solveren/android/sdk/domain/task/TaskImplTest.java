/*
 * Checks how a TaskImpl reacts when a caller hands it an API error. The shared `caller` callback
 * asks ProgramApiClient for program "lv1", logs each error code into `events`, then passes itself
 * and a result callback to task.execute. With an expired token the task is expected to refresh it
 * and run the caller again, so the log gains a second code before "reported;". Any other error
 * goes straight to the result callback. setUp signs a "regular" user in on a fresh PortalSession,
 * and tearDown stops it.
 */
package jp.solveren.android.sdk.domain.task;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;

@RunWith(RobolectricTestRunner.class)
public class TaskImplTest {
    private PortalSession portal;
    private LiveSession session;
    /**
     * Records each outcome the caller sees, in order; the assertions compare the whole string, so
     * the order of appends is what is being tested.
     */
    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        portal = new PortalSession();
        session = portal.signedIn("regular");
    }

    @After
    public void tearDown() throws Exception {
        portal.stop();
    }

    /** Asks for a program the way the screens do, handing API errors to the task. */
    private final TaskCallback<Void> caller = new TaskCallback<Void>() {
        @Override
        public void onExecute(Task task, Object[] params) {
            try {
                // No program "lv1" is created in these tests, so once the token is accepted the
                // lookup fails with LIVE_NOT_FOUND.
                new ProgramApiClient(new LiveCreateRepository(), session).getProgramInfo("lv1");
                events.append("found;");
            } catch (CreateApiException e) {
                events.append(e.getErrorCode()).append(';');
                try {
                    // Passing `this` lets the task run the caller again. The nested run appends
                    // its own code and calls execute itself, which is how the expired-token log
                    // holds two codes but only one "reported;".
                    task.execute(this, new Task.ResultCallback() {
                        @Override
                        public void onResult() {
                            events.append("reported;");
                        }
                    });
                } catch (ErrorCode failed) {
                    // An ErrorCode thrown by execute itself, such as a failed refresh, gets its
                    // own log entry so the assertion would show it.
                    events.append("refresh failed;");
                }
            } catch (ErrorCode e) {
                events.append("other;");
            }
        }
    };

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallerRunOnceMore() {
        // Expires the session's current access token on the server, so the first request fails
        // with OAUTH_INVALID_TOKEN.
        portal.server.expire(session.getSettings().getAccount().getToken().getToken());
        caller.onExecute(new TaskImpl<Void>(session), new Object[0]);
        // After the refresh the program is still missing: that error is reported, not retried again.
        assertEquals("OAUTH_INVALID_TOKEN;LIVE_NOT_FOUND;reported;", events.toString());
    }

    @Test
    public void anotherErrorIsReportedWithoutARerun() {
        caller.onExecute(new TaskImpl<Void>(session), new Object[0]);
        assertEquals("LIVE_NOT_FOUND;reported;", events.toString());
    }
}
