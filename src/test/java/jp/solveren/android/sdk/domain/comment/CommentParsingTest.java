/*
 * Checks how a chat XML element becomes a Comment, and how its mail commands set position, colour
 * and press fields. chat() wraps the given attributes and text in a chat element with thread 7, no
 * 5 and vpos 120. It then hands the parser to XmlMessageParser.parseChat. colourOf lays a comment
 * out and reads back its dominant drawn colour.
 */
package jp.solveren.android.sdk.domain.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

import jp.solveren.android.sdk.infrastructure.graphics.StyledText;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentParsingTest {
    private static Comment chat(String attributes, String text) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<chat thread=\"7\" no=\"5\" vpos=\"120\" " + attributes + ">" + text + "</chat>"));
        // The first next() moves from the document start to the chat start tag, where parseChat
        // begins.
        parser.next();
        return XmlMessageParser.parseChat(parser);
    }

    @Test
    public void eachChatAttributeReachesItsOwnAccessor() throws Exception {
        Comment comment = chat("mail=\"red big\" user_id=\"viewer1\" premium=\"1\" yourpost=\"1\"", "hello");
        assertEquals("hello", comment.getText());
        // 5 comes from the fixed no attribute that chat() always adds.
        assertEquals(5, comment.getNumber());
        assertEquals("viewer1", comment.getUserId());
        assertEquals("red big", comment.getMail());
        assertTrue(comment.isPremium());
        assertTrue(comment.isYourPost());
        assertFalse(comment.isOperatorComment());
        // With deleted="1", empty mail and user_id, and the text /disconnect, the comment counts
        // as an operator's.
        assertTrue(chat("mail=\"\" user_id=\"\" deleted=\"1\"", "/disconnect").isOperatorComment());
    }

    @Test
    public void theLastPositionCommandWins() throws Exception {
        // "top red bottom" holds two position words, and bottom, the later one, decides. "big"
        // holds none, so the result is NORMAL.
        assertEquals(VerticalPosition.BOTTOM, CommentPositionResolver.resolve(chat("mail=\"top red bottom\"", "a")));
        assertEquals(VerticalPosition.NORMAL, CommentPositionResolver.resolve(chat("mail=\"big\"", "a")));
    }

    private static int colourOf(Comment comment) {
        // Laid out for a 640 x 384 screen.
        StyledText text = new DefaultCommentLayouter().layout(comment, 640, 384);
        Bitmap picture = text.draw();
        // The fill colour is the most frequent opaque colour of the picture.
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<Integer, Integer>();
        // best stays 0 if no pixel is both opaque and non-black. On a tie, the colour that reached
        // the count first is kept, since only a strictly larger count replaces it.
        int best = 0;
        int bestCount = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int pixel = picture.getPixel(x, y);
                if (Color.alpha(pixel) == 255 && pixel != Color.BLACK) {
                    int count = counts.containsKey(pixel) ? counts.get(pixel) + 1 : 1;
                    counts.put(pixel, count);
                    if (count > bestCount) {
                        best = pixel;
                        bestCount = count;
                    }
                }
            }
        }
        return best;
    }

    @Test
    public void premiumOnlyColoursAreWhiteForOtherPosters() throws Exception {
        int trueRed = CommentColor.TRUE_RED.toArgb();
        // truered is honoured for a premium poster and falls back to white for a non-premium one.
        // Plain red holds for a non-premium poster.
        assertEquals(trueRed, colourOf(chat("mail=\"truered\" premium=\"1\"", "WWWW")));
        assertEquals(Color.WHITE, colourOf(chat("mail=\"truered\" premium=\"0\"", "WWWW")));
        assertEquals(CommentColor.RED.toArgb(), colourOf(chat("mail=\"red\" premium=\"0\"", "WWWW")));
    }

    @Test
    public void pressCommandsCarryNameMessageAndColour() throws Exception {
        // After /press show come the colour word blue, then the message up to " @ ", then the name
        // Guest.
        MetadataComment press = new MetadataComment(chat("deleted=\"1\"", "/press show blue Good luck everyone @ Guest"));
        assertEquals("Guest", press.getName());
        assertEquals("Good luck everyone", press.getMessage());
        assertEquals(CommentColor.BLUE.toArgb(), press.getColor());
    }
}
