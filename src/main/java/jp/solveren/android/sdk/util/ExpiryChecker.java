/*
 * Returns true only when optimalSelection is set and baseVpos / 10 is at most the comment's vpos;
 * for example, baseVpos 12345 becomes 1234.
 */
package jp.solveren.android.sdk.util;

import jp.solveren.android.sdk.domain.comment.Comment;

public final class ExpiryChecker {

    public static boolean isFresh(Comment comment, long baseVpos, boolean optimalSelection) {
        long vpos = baseVpos / 10;
        return vpos <= comment.getVpos() && optimalSelection;
    }
}
