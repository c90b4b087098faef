/*
 * Checks how the mail command string in CommentData becomes the size, colour and position of a
 * NicoNicoComment. It also checks the defaults used for no commands and the rule that premium-only
 * colours need a premium poster.
 */
package jp.solveren.android.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.domain.comment.CommentColor;
import jp.solveren.android.sdk.domain.comment.CommentData;
import jp.solveren.android.sdk.domain.comment.CommentOwner;

@RunWith(RobolectricTestRunner.class)
public class NicoNicoCommentImplTest {
    private static NicoNicoComment comment(String mail, boolean premium) {
        // Only mail and premium vary between cases. Every other CommentData argument is fixed.
        return new NicoNicoCommentImpl(new CommentData(1, "text", 1, 0, "viewer", mail, 0, 0, premium, false,
                CommentOwner.NONE));
    }

    @Test
    public void theLastSizeAndColourOfTheCommandCountAndUnknownWordsAreSkipped() {
        // Size is given by big and then small, so the last one wins and the result is Small. Blue
        // gives BLUE, and bottom gives Bottom.
        NicoNicoComment comment = comment("big shita small blue bottom", false);
        assertEquals(NicoNicoComment.CommentSize.Small, comment.getSize());
        assertEquals(CommentColor.BLUE.toArgb(), comment.getColor());
        assertEquals(NicoNicoComment.CommentPosition.Bottom, comment.getPosition());

        // A null mail yields Medium, WHITE and Center.
        NicoNicoComment plain = comment(null, false);
        assertEquals(NicoNicoComment.CommentSize.Medium, plain.getSize());
        assertEquals(CommentColor.WHITE.toArgb(), plain.getColor());
        assertEquals(NicoNicoComment.CommentPosition.Center, plain.getPosition());
    }

    @Test
    public void premiumOnlyColoursAreWhiteUnlessAPremiumMemberPosted() {
        // The same command falls back to WHITE for a regular poster and gives TRUE_RED only for a
        // premium one.
        assertEquals(CommentColor.WHITE.toArgb(), comment("truered", false).getColor());
        assertEquals(CommentColor.TRUE_RED.toArgb(), comment("truered", true).getColor());
    }
}
