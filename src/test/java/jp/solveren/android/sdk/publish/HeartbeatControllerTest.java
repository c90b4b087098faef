/*
 * Tests HeartbeatController, the client for a program's comment thread, against a PortalSession
 * server. setUp signs a premium user in, creates a program, takes the first item's comment server
 * and attaches a listener that turns each callback into a line on a blocking queue. viewerPosts
 * writes a thread request and a chat over its own socket, and next() waits up to 15 s per event,
 * returning "nothing" on timeout so a missing event fails an assertion instead of hanging.
 * tearDown disconnects the controller before stopping the portal.
 */
package jp.solveren.android.sdk.publish;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.client.api.live.login.BroadcasterCommentRequest;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.data.api.live.command.ProgramEndRequest;
import jp.solveren.android.sdk.domain.comment.ChatInfo;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.comment.CommentPositionResolver;
import jp.solveren.android.sdk.domain.comment.ThreadResultCode;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatControllerTest {
    private PortalSession portal;
    private LiveSession session;
    private String liveId;
    private ProgramItem commentServer;
    private HeartbeatController controller;
    /**
     * A blocking queue lets next() wait with a timeout for events the controller delivers
     * asynchronously.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws Exception {
        portal = new PortalSession();
        session = portal.signedIn("premium");
        liveId = PortalSession.createProgram(session);
        commentServer = new ProgramApiClient(new LiveCreateRepository(), session).getItems(liveId).get(0);
        controller = new HeartbeatController(commentServer);
        controller.setListener(new CommentChannel.Listener() {
            public void onConnected() {
                events.add("connected");
            }

            public void onReconnected() {
                events.add("reconnected");
            }

            public void onCommentReceived(Comment comment) {
                // Each comment becomes "number text [mail] position", plus " premium" for premium
                // posters, so one string compares every field.
                events.add(comment.getNumber() + " " + comment.getText() + " [" + comment.getMail() + "] "
                        + CommentPositionResolver.resolve(comment) + (comment.isPremium() ? " premium" : ""));
            }

            public void onStateChanged(boolean active) {
                events.add("retrying " + active);
            }

            public void onNoticeReceived(ThreadResultCode result) {
                events.add(result.name());
            }

            public void onMessageReceived(ChatInfo message) {
                events.add(message.getCommand() + " " + message.getComment().getText());
            }

            public void onCommentRemoved(Comment comment) {
                // The test expects broadcaster comments through this callback, labelled
                // "broadcaster".
                events.add("broadcaster " + comment.getNumber() + " " + comment.getText());
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        controller.disconnect();
        portal.stop();
    }

    /** A viewer posts over its own connection, as the site's player does. */
    private void viewerPosts(String mail, int premium, String text) throws Exception {
        // The server address has the form "host:port".
        String[] address = commentServer.getServer().getAddress().split(":");
        Socket viewer = new Socket(address[0], Integer.parseInt(address[1]));
        OutputStream out = viewer.getOutputStream();
        long thread = commentServer.getServer().getThreadId();
        // Two NUL-terminated XML messages: a thread element for this thread, then a chat with the
        // mail and premium attributes and the text as its body.
        out.write(("<thread thread=\"" + thread + "\" res_from=\"-1\"/>\0<chat thread=\"" + thread + "\" mail=\"" + mail
                + "\" premium=\"" + premium + "\">" + text + "</chat>\0").getBytes(StandardCharsets.UTF_8));
        out.flush();
        // Gives the server time to read both messages before the socket closes.
        Thread.sleep(200);
        viewer.close();
    }

    private String next() throws InterruptedException {
        String event = events.poll(15, TimeUnit.SECONDS);
        return event == null ? "nothing" : event;
    }

    @Test
    public void commentsOfTheProgramArriveInOrder() throws Exception {
        // Posted before connect, so "first" can only arrive as part of what the thread sends on
        // connecting.
        viewerPosts("red big top", 1, "first");
        controller.connect();
        assertEquals("connected", next());
        // The thread's latest comments come first.
        assertEquals("1 first [red big top] TOP premium", next());

        viewerPosts("bottom small", 0, "second");
        // The "bottom small" mail resolves to BOTTOM, and premium 0 adds no suffix.
        assertEquals("2 second [bottom small] BOTTOM", next());
        new BroadcasterCommentRequest(new LiveCreateRepository(), session).post(liveId, "Thanks for watching");
        assertEquals("broadcaster 3 Thanks for watching", next());
        new BroadcasterCommentRequest(new LiveCreateRepository(), session).post(liveId, "/press show red Hello @ Guest");
        // A "/press" post arrives as a message with command PRESS and its full text, not as a
        // comment.
        assertEquals("PRESS /press show red Hello @ Guest", next());
        new ProgramEndRequest(new LiveCreateRepository(), session).end(liveId);
        // Ending the program sends a DISCONNECT message on the thread.
        assertEquals("DISCONNECT /disconnect", next());
    }

    @Test
    public void reconnectsAfterTheServerClosesAndAsksOnlyForNewComments() throws Exception {
        controller.connect();
        assertEquals("connected", next());
        viewerPosts("", 0, "before");
        assertEquals("1 before [] NORMAL", next());

        // Closes the server side of every connection on this thread.
        portal.server.getCommentServer().dropConnections(commentServer.getServer().getThreadId());
        // onStateChanged(true) reports that retrying has begun.
        assertEquals("retrying true", next());
        // The first retry waits five seconds; comments posted meanwhile are asked for from there on.
        viewerPosts("", 0, "meanwhile");
        assertEquals("reconnected", next());
        // "before" is not delivered again; only the comment posted during the outage follows the
        // reconnect.
        assertEquals("2 meanwhile [] NORMAL", next());
    }
}
