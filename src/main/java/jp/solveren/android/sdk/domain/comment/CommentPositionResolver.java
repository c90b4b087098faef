/*
 * Finds a comment's vertical position from the space-separated commands in its mail field.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.Locale;

/**
 * コメントのコマンドから縦の位置を決めます。
 */
public final class CommentPositionResolver {
    private CommentPositionResolver() {
    }

    /**
     * @return 最後に指定された位置。指定が無ければ NORMAL
     */
    public static VerticalPosition resolve(Comment comment) {
        VerticalPosition placement = VerticalPosition.NORMAL;
        if (comment.getMail() != null) {
            // Each token is compared case-insensitively with every VerticalPosition name, and a
            // later match overrides an earlier one; unknown tokens such as colours are skipped.
            // Locale.US keeps the lower-casing the same whatever the device locale.
            for (String token : comment.getMail().split("\\s")) {
                for (VerticalPosition candidate : VerticalPosition.values()) {
                    if (candidate.name().toLowerCase(Locale.US).equals(token.toLowerCase(Locale.US))) {
                        placement = candidate;
                    }
                }
            }
        }
        return placement;
    }
}
