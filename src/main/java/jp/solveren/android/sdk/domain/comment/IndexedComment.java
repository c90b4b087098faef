/*
 * Wraps a Comment to give it a different vpos: getVpos returns the index fixed at construction,
 * while every other getter forwards to the wrapped comment unchanged. CommentReceiver uses it to
 * stamp arriving comments with the current playback position.
 */
package jp.solveren.android.sdk.domain.comment;

/**
 * {@link Comment} エンティティオブジェクトにインデックス番号(vpos)を付与したオブジェクト.
 */
final class IndexedComment implements Comment {

    final Comment comment;
    final int index;

    /**
     * equals is not overridden, so two wrappers of one comment are separate entries in
     * CommentManager's pending list.
     */
    IndexedComment(Comment comment, int index) {
        this.comment = comment;
        this.index = index;
    }

    @Override
    public final String getText() {
        return comment.getText();
    }

    @Override
    public final int getNumber() {
        return comment.getNumber();
    }

    /**
     * 付与されたインデックス番号（vpos）を返す.
     *
     * @return 付与されたインデックス番号.
     */
    @Override
    public final int getVpos() {
        return index;
    }

    @Override
    public final String getUserId() {
        return comment.getUserId();
    }

    @Override
    public final boolean hasPremiumFlag() {
        return comment.hasPremiumFlag();
    }

    @Override
    public final boolean hasAdFlag() {
        return comment.hasAdFlag();
    }

    @Override
    public final boolean isPremium() {
        return comment.isPremium();
    }

    @Override
    public final String getMail() {
        return comment.getMail();
    }

    @Override
    public final boolean isYourPost() {
        return comment.isYourPost();
    }

    @Override
    public final boolean isOperatorComment() {
        return comment.isOperatorComment();
    }
}
