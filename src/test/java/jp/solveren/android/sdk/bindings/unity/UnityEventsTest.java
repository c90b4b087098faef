/*
 * Checks the messages UnityEventListener emits for each event that NicoNicoEventBridge forwards.
 * System.out is swapped for a UTF-8 buffer while the events fire, and the whole output is compared
 * at once. Each expected line is a fixed prefix, a message name and a JSON argument, so this test
 * pins down both the message names and the JSON keys and value formats. The lines must appear in
 * the order the events were fired.
 */
package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import jp.solveren.android.sdk.NicoNicoEventBridge;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.domain.comment.CommentData;
import jp.solveren.android.sdk.domain.comment.CommentOwner;
import jp.solveren.android.sdk.domain.comment.MetadataComment;

@RunWith(RobolectricTestRunner.class)
public class UnityEventsTest {
    /**
     * The 120 passed here is the vpos that every expected JSON shows; the number also fills the
     * third argument.
     */
    private static CommentData comment(int number, String text, String mail, CommentOwner owner) {
        return new CommentData(number, text, number, 120, "viewer", mail, 0, 0, false, false, owner);
    }

    @Test
    public void eachKindOfEventReachesUnityAsItsMessage() throws Exception {
        NicoNicoEventBridge events = new NicoNicoEventBridge();
        events.setListener(new UnityEventListener(new UnityWrapper()));
        PrintStream console = System.out;
        ByteArrayOutputStream unity = new ByteArrayOutputStream();
        // Autoflush in UTF-8, so each message is in the buffer before System.out is restored.
        System.setOut(new PrintStream(unity, true, "UTF-8"));
        try {
            events.onStarted();
            // The mail "top big red" appears in the expected JSON as colour #FFFF0000, position 1
            // and size 1.
            events.onCommentReceived(comment(7, "Hi", "top big red", CommentOwner.NONE));
            // The 2500 ms timing becomes a duration of 2.5 seconds.
            events.onCommentTimed(comment(8, "Thanks", null, CommentOwner.BROADCASTER), 2500);
            // The operator comment's command text is parsed into the text "Hello", the name
            // "Guest" and a colour. The command words before the text and the " @ " separator are
            // not kept.
            events.onStatsUpdated(new MetadataComment(comment(9, "/press show blue Hello @ Guest", null,
                    CommentOwner.OPERATOR)));
            // Milliseconds become seconds: 90500 becomes 90.5 elapsed and 29500 becomes 29.5
            // remaining.
            events.onTimeUpdate(90500, 29500);
            events.onPlayerInfo(new ProgramStatistics() {
                public int getWatchCount() {
                    return 3;
                }

                public int getCommentCount() {
                    return 5;
                }
            });
            // A warning reaches Unity as DidFailWithError with a fixed code and domain, and the
            // warning text as details.
            events.onWarning("no server");
        } finally {
            // Restored in finally so that a failing event does not leave System.out pointing at
            // the buffer.
            System.setOut(console);
        }
        String prefix = "UnitySendMessage NicoNico.NicoNico";
        assertEquals(prefix + "DidStartPublishing \n"
                + prefix + "DidReceiveCommentInPublishing {\"number\":7,\"text\":\"Hi\",\"color\":\"#FFFF0000\","
                + "\"position\":1,\"size\":1,\"vpos\":120,\"is_mine\":false}\n"
                + prefix + "DidReceiveBroadcasterCommentInPublishing {\"number\":8,\"text\":\"Thanks\",\"vpos\":120,"
                + "\"duration\":2.5}\n"
                + prefix + "DidReceiveBackStagePassCommentInPublishing {\"number\":9,\"text\":\"Hello\","
                + "\"name\":\"Guest\",\"vpos\":120,\"color\":\"#FF64A7DB\"}\n"
                + prefix + "DidUpdatePublishTimes {\"elapsed_time\":90.5,\"remaining_time\":29.5}\n"
                + prefix + "DidUpdateProgramStatistics {\"watch_count\":3,\"comment_count\":5}\n"
                + prefix + "DidFailWithError {\"code\":\"PUBLISHER_START_PUBLISHING_ERROR\",\"domain\":\"PUBLISHER\","
                + "\"details\":\"no server\"}\n", unity.toString("UTF-8"));
    }
}
