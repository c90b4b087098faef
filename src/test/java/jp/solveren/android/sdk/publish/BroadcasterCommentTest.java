/*
 * Checks the broadcaster comment sent by NicoNico's session connect. After the program opens,
 * connect posts the text and reports onConnected, and the program's statistics then count one
 * comment. Once the program has been ended through ProgramEndRequest, connect reports
 * onConnectError with the server's message instead. listener() records both outcomes in the
 * fixture's event list, so next() reads them in order with the session's other events.
 */
package jp.solveren.android.sdk.publish;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.data.api.live.command.ProgramEndRequest;

@RunWith(RobolectricTestRunner.class)
public class BroadcasterCommentTest {
    private LiveFixture live;

    @Before
    public void setUp() throws Exception {
        live = new LiveFixture();
    }

    @After
    public void tearDown() throws Exception {
        live.stop();
    }

    private NicoNico.ConnectListener listener() {
        return new NicoNico.ConnectListener() {
            public void onConnected() {
                live.events.add("onConnected");
            }

            public void onConnectError(String message) {
                // The message is appended verbatim, so the assertion compares the server's exact
                // error text.
                live.events.add("onConnectError " + message);
            }
        };
    }

    @Test
    public void theBroadcasterCommentReachesTheProgramsThread() throws Exception {
        live.programReady();
        assertEquals("onOpened", live.next());

        live.session.connect("Thanks for watching", listener());
        assertEquals("onConnected", live.next());
        // The stand-in counts the broadcaster comments it put on the thread.
        assertEquals(1, new ProgramApiClient(new LiveCreateRepository(), live.account)
                .getStatistics(live.liveId).getCommentCount());
    }

    @Test
    public void aRefusedCommentReportsTheErrorText() throws Exception {
        live.programReady();
        assertEquals("onOpened", live.next());
        // Ends the program on the server before the session tries to post, so the post is refused.
        new ProgramEndRequest(new LiveCreateRepository(), live.account).end(live.liveId);

        live.session.connect("Too late", listener());
        assertEquals("onConnectError The program has ended.", live.next());
    }
}
