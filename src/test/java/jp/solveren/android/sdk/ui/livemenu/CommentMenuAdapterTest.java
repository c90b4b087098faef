/*
 * Feeds CommentMenuAdapter three comments, a normal one, a broadcaster's and an operator's wrapped
 * in MetadataComment, and reads the rows back. The first row is inflated fresh and then passed
 * back in as the recycled view for the other two, so each getView must switch which of the three
 * comment texts is visible and hide the one shown before. shown() fails when more than one text is
 * visible.
 */
package jp.solveren.android.sdk.ui.livemenu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.comment.CommentData;
import jp.solveren.android.sdk.domain.comment.CommentOwner;
import jp.solveren.android.sdk.domain.comment.MetadataComment;

@RunWith(RobolectricTestRunner.class)
public class CommentMenuAdapterTest {

    @Test
    public void rowsShowTheirKindNumberAndTimeInMinutes() {
        CommentMenuAdapter adapter = new CommentMenuAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                comment(7, 12345, "hello", CommentOwner.NONE),
                comment(8, 600, "welcome", CommentOwner.BROADCASTER),
                (Comment) new MetadataComment(comment(9, 0, "a b red thanks @ Fan", CommentOwner.OPERATOR))));
        adapter.resetDisplayMode();

        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // vpos 12345 is expected to show as 2:03, which is 123 whole seconds, matching hundredths
        // of a second with the remainder dropped.
        assertEquals("2:03", text(row, R.id.niconico_sdk_prefix_livemenuview_comment_list_vpos));
        assertEquals("7", text(row, R.id.niconico_sdk_prefix_livemenuview_comment_list_comment_number));
        assertEquals("hello", shown(row));
        // Reuses the first row with no parent; now only the broadcaster's text may be visible.
        assertEquals("welcome", shown(adapter.getView(1, row, null)));
        // The operator's metadata comment shows as "Fan (thanks)", not as its raw text.
        assertEquals("Fan (thanks)", shown(adapter.getView(2, row, null)));
    }

    private static CommentData comment(int number, int vpos, String text, CommentOwner owner) {
        // Only the number, text, vpos and owner vary between comments; the other fields are fixed.
        return new CommentData(number, text, number, vpos, "user", "", 0, 0, false, false, owner);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The one text of the three kinds (normal, broadcaster, back-stage pass) that the row shows.
     */
    private static String shown(View row) {
        int[] kinds = {R.id.niconico_sdk_prefix_livemenuview_comment_list_comment,
                R.id.niconico_sdk_prefix_livemenuview_comment_list_comment_broadcaster,
                R.id.niconico_sdk_prefix_livemenuview_comment_list_comment_back_stage_pass};
        // Stays null when none of the three texts is visible, which makes the caller's assertion
        // fail.
        String shown = null;
        for (int kind : kinds) {
            if (row.findViewById(kind).getVisibility() == View.VISIBLE) {
                // A second visible text fails here, so exactly one kind may show.
                assertEquals(null, shown);
                shown = text(row, kind);
            }
        }
        return shown;
    }
}
