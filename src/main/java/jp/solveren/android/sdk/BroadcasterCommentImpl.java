/*
 * Immutable view of a broadcaster Comment that keeps only its number, vpos and text, each read
 * once in the constructor.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.domain.comment.Comment;

public final class BroadcasterCommentImpl implements NicoNicoBroadcasterComment {
    private final int number;
    private final int vpos;
    private final String text;

    /**
     * Any other fields of the Comment are dropped, and a null comment throws NullPointerException.
     */
    public BroadcasterCommentImpl(Comment comment) {
        number = comment.getNumber();
        vpos = comment.getVpos();
        text = comment.getText();
    }

    @Override
    public final int getNumber() {
        return this.number;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final int getVpos() {
        return this.vpos;
    }

}
