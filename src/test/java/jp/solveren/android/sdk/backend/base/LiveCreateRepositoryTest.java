/*
 * Checks how LiveCreateRepository turns failed requests into ErrorCode exceptions. Each test runs
 * against a VideoPortalServer that PortalSession starts fresh and signs in as "regular". The
 * failure helper sends one GET and hands back the ErrorCode it throws, so the assertions can
 * inspect its type and code. Inside errorsBecomeApiExceptions the order matters: the reachable
 * cases run first, and the server is stopped only afterwards, because a stopped server is what
 * produces the network error.
 */
package jp.solveren.android.sdk.backend.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.api.error.client.RequestFailedException;
import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.backend.api.error.server.NotFoundException;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;

@RunWith(RobolectricTestRunner.class)
public class LiveCreateRepositoryTest {
    private PortalSession portal;
    private LiveSession session;

    @Before
    public void setUp() throws Exception {
        portal = new PortalSession();
        session = portal.signedIn("regular");
    }

    @After
    public void tearDown() throws Exception {
        portal.stop();
    }

    /**
     * Returns the thrown ErrorCode, or fails the test with an AssertionError when the GET
     * succeeds. The path is resolved through the session's service config, which PortalSession
     * pointed at the local server.
     */
    private ErrorCode failure(String path) {
        try {
            new LiveCreateRepository().get(session, session.getServiceConfig().getLiveApiUrl(path));
        } catch (ErrorCode e) {
            return e;
        }
        throw new AssertionError("no error for " + path);
    }

    @Test
    public void errorsBecomeApiExceptions() throws Exception {
        // A refusal that names its reason keeps it; a bare status becomes the status's exception.
        ErrorCode refused = failure("/api/live/programs/lv404");
        assertTrue(refused instanceof CreateApiException);
        assertEquals(ErrorCode.ChatMessage.LIVE_NOT_FOUND, refused.getErrorCode());
        assertTrue(failure("/no-such-api") instanceof NotFoundException);

        // Once the server is stopped, the next request cannot connect. The repository reports this
        // as RequestFailedException with NETWORK_ERROR rather than as a status-based exception.
        portal.stop();
        ErrorCode unreachable = failure("/api/live/create-status");
        assertTrue(unreachable instanceof RequestFailedException);
        assertEquals(ErrorCode.ChatMessage.NETWORK_ERROR, unreachable.getErrorCode());
    }

    @Test
    public void anExpiredTokenIsEmptiedAndTheRefreshTokenKept() throws Exception {
        // The refresh token is read before the access token is expired, so it can be compared
        // after the refusal.
        String refreshToken = session.getSettings().getAccount().getToken().getTokenSecret();
        portal.server.expire(session.getSettings().getAccount().getToken().getToken());
        try {
            // getStatus must throw CreateApiException with OAUTH_INVALID_TOKEN; reaching fail()
            // means the expired token was still accepted.
            new ProgramApiClient(new LiveCreateRepository(), session).getStatus();
            fail();
        } catch (CreateApiException e) {
            assertEquals(ErrorCode.ChatMessage.OAUTH_INVALID_TOKEN, e.getErrorCode());
        }
        // After the refusal the stored access token is an empty string, while the refresh token
        // read earlier is unchanged.
        assertEquals("", session.getSettings().getAccount().getToken().getToken());
        assertEquals(refreshToken, session.getSettings().getAccount().getToken().getTokenSecret());
    }
}
