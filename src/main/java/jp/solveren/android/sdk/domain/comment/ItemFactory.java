/*
 * Builds scroll, bottom and fixed comment items from a rendered text image, each in a new sprite,
 * with the comment's vpos times ten as start time; e.g. vpos 150 gives 1500.
 */
package jp.solveren.android.sdk.domain.comment;

import jp.solveren.android.sdk.infrastructure.graphics.Sprite;
import jp.solveren.android.sdk.infrastructure.render.RenderedPatch;

public final class ItemFactory implements CommentPlacement {

    @Override
    public final ScrollComment createScrollComment(RenderedPatch textImage, Comment comment) {
        // The multiply is done in long, so large vpos values cannot overflow int.
        return new ScrollComment(comment, Sprite.fromImage(textImage), comment.getVpos(), comment.getVpos() * 10L);
    }

    @Override
    public final BottomComment createBottomComment(RenderedPatch textImage, Comment comment) {
        return new BottomComment(comment, Sprite.fromImage(textImage), comment.getVpos(), comment.getVpos() * 10L);
    }

    @Override
    public final FixedComment createFixedComment(RenderedPatch textImage, Comment comment) {
        return new FixedComment(comment, Sprite.fromImage(textImage), comment.getVpos(), comment.getVpos() * 10L);
    }
}
