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
    public static CommentPlacement2 resolve(Comment comment) {
        CommentPlacement2 placement = CommentPlacement2.NORMAL;
        if (comment.getMail() != null) {
            for (String token : comment.getMail().split("\\s")) {
                for (CommentPlacement2 candidate : CommentPlacement2.values()) {
                    if (candidate.name().toLowerCase(Locale.US).equals(token.toLowerCase(Locale.US))) {
                        placement = candidate;
                    }
                }
            }
        }
        return placement;
    }
}
