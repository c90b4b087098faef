/*
 * Converts a domain Comment into an immutable NicoNicoComment, working out its position, size and
 * color once in the constructor. Size and color come from the whitespace-separated commands in the
 * mail field, with Medium and white as fallbacks. The comment's premium flag decides whether a
 * premium-only color is kept.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.comment.CommentColor;
import jp.solveren.android.sdk.domain.comment.CommentPositionResolver;

public final class NicoNicoCommentImpl implements NicoNicoComment {
    private final int number;
    private final int vpos;
    private final String text;
    private final CommentPosition position;
    private final CommentSize size;
    private final int color;
    private final boolean mine;

    public NicoNicoCommentImpl(final Comment comment) {
        number = comment.getNumber();
        text = comment.getText();

        // Both NORMAL and any value not listed here become Center.
        switch (CommentPositionResolver.resolve(comment)) {
            case NORMAL:
                position = CommentPosition.Center;
                break;
            case TOP:
                position = CommentPosition.Top;
                break;
            case BOTTOM:
                position = CommentPosition.Bottom;
                break;
            default:
                position = CommentPosition.Center;
        }

        jp.solveren.android.sdk.domain.comment.CommentSize commentSize = null;
        CommentColor commentColor = null;
        // A null mail skips the parsing and leaves both size and color at their defaults.
        if (comment.getMail() != null) {
            // 空白区切りのコマンドから最後に指定されたサイズと色を取り出す
            final String[] parts = comment.getMail().split("\\s");
            // Each token is tried as a size first and then as a color, so a token recognised as a
            // size is never read as a color. For tokens A B C, where A and C name sizes and B
            // names a color, the result is C's size and B's color. Consecutive whitespace gives
            // empty tokens, which go through the same lookups.
            for (String part : parts) {
                final jp.solveren.android.sdk.domain.comment.CommentSize size = jp.solveren.android.sdk.domain.comment.CommentSize.fromName(part);
                if (size != null) {
                    commentSize = size;
                    continue;
                }

                final CommentColor color = CommentColor.fromName(part);
                if (color != null) {
                    commentColor = color;
                }
            }
        }

        if (commentSize == null) {
            commentSize = jp.solveren.android.sdk.domain.comment.CommentSize.DEFAULT;
        }

        // A comment with no recognised color is also set to white, not only the premium-only case.
        if (commentColor == null
                || (commentColor.isPremiumOnly() && !comment.isPremium())) {
            // プレミアム限定カラーであり、かつプレミアム以外のユーザからの送信の場合は、
            // 白色のコメントとする
            commentColor = CommentColor.WHITE;
        }

        // DEFAULT and MIDDLE both become Medium, so the two cannot be told apart after
        // construction.
        switch (commentSize) {
            case DEFAULT:
                size = CommentSize.Medium;
                break;
            case BIG:
                size = CommentSize.Big;
                break;
            case MIDDLE:
                size = CommentSize.Medium;
                break;
            case SMALL:
                size = CommentSize.Small;
                break;
            default:
                size = CommentSize.Medium;
                break;
        }

        // Stores the color code from CommentColor, not the enum, so the premium check above cannot
        // be repeated later.
        color = commentColor.toArgb();
        vpos = comment.getVpos();
        mine = comment.isYourPost();
    }

    @Override
    public final int getColor() {
        return color;
    }

    @Override
    public final int getNumber() {
        return number;
    }

    @Override
    public final CommentPosition getPosition() {
        return position;
    }

    @Override
    public final CommentSize getSize() {
        return size;
    }

    @Override
    public final String getText() {
        return text;
    }

    @Override
    public final int getVpos() {
        return vpos;
    }

    @Override
    public final boolean isMine() {
        return mine;
    }
}
