/*
 * Static helpers that read the attributes of the current thread or chat start tag into
 * ThreadResult or CommentData. Required numeric attributes go through parseInt or parseLong, which
 * throw NumberFormatException when a value is missing or not numeric. Both methods turn that
 * exception into MessageParseException.
 */
package jp.solveren.android.sdk.domain.comment;

import java.io.IOException;

import jp.solveren.android.sdk.domain.comment.error.MessageParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlMessageParser {

    /**
     * An absent attribute gives 0, but a present non-numeric value still throws
     * NumberFormatException, which both callers convert.
     */
    private static int getIntAttribute(XmlPullParser parser, String key) {
        String attributeValue = parser.getAttributeValue(null, key);
        if (attributeValue == null) {
            return 0;
        }
        return Integer.parseInt(attributeValue);
    }

    /**
     * Reads attributes only, leaving the parser on the start tag; last_res is optional.
     */
    public static ThreadStatus parseThread(XmlPullParser parser) throws MessageParseException {
        try {
            long threadId = Long.parseLong(parser.getAttributeValue(null, "thread"));
            int resultCode = Integer.parseInt(parser.getAttributeValue(null, "resultcode"));
            int lastRes = getIntAttribute(parser, "last_res");
            return new ThreadResult(threadId, ThreadResultCode.fromCode(resultCode), lastRes);
        } catch (NumberFormatException e) {
            throw new MessageParseException(e);
        }
    }

    /**
     * IOException and XmlPullParserException from nextText pass through unchanged.
     */
    public static Comment parseChat(XmlPullParser parser) throws IOException, MessageParseException, XmlPullParserException {
        try {
            long threadId = Long.parseLong(parser.getAttributeValue(null, "thread"));
            int no = Integer.parseInt(parser.getAttributeValue(null, "no"));
            int vpos = Integer.parseInt(parser.getAttributeValue(null, "vpos"));
            String mail = parser.getAttributeValue("", "mail");
            String userId = parser.getAttributeValue("", "user_id");
            // premium is kept raw and also reduced to a flag from its lowest bit below, e.g. 3
            // gives true and 2 gives false.
            int premium = getIntAttribute(parser, "premium");
            int score = getIntAttribute(parser, "score");
            // Only the exact string "1" counts; a missing or other value is false.
            boolean yourPost = "1".equals(parser.getAttributeValue(null, "yourpost"));
            String deleted = parser.getAttributeValue(null, "deleted");
            // No deleted attribute gives NONE; a non-numeric value throws NumberFormatException,
            // so it becomes MessageParseException.
            CommentOwner owner = deleted == null ? CommentOwner.NONE : CommentOwner.fromValue(Integer.valueOf(deleted));
            // nextText reads the element's text and leaves the parser on its end tag, where the
            // caller's loop continues.
            String text = parser.nextText();
            return new CommentData(threadId, text, no, vpos, userId, mail, premium, score, (premium & 1) != 0, yourPost, owner);
        } catch (NumberFormatException e) {
            throw new MessageParseException(e);
        }
    }
}
