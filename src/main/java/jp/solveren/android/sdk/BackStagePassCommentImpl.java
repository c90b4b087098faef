/*
 * Immutable snapshot of one backstage pass comment. The constructor reads each value from
 * BackStagePassCommentData once, and the getters return those stored values.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;

public final class BackStagePassCommentImpl implements NicoNicoBackStagePassComment {
    private final int number;
    private final String text;
    private final String name;
    private final int color;
    private final int vpos;

    /**
     * The data's message becomes text. Later changes to commentData are not seen, and a null
     * argument throws NullPointerException.
     */
    public BackStagePassCommentImpl(final BackStagePassCommentData commentData) {
        number = commentData.getNumber();
        text = commentData.getMessage();
        name = commentData.getName();
        color = commentData.getColor();
        vpos = commentData.getVpos();
    }

    @Override
    public final int getColor() {
        return color;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getNumber() {
        return number;
    }

    @Override
    public final String getText() {
        return text;
    }

    @Override
    public final int getVpos() {
        return vpos;
    }

}
