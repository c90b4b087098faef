/*
 * Turns a rendered comment image and its comment into a scroll, bottom or fixed screen item, one
 * method for each position.
 */
package jp.solveren.android.sdk.domain.comment;

import jp.solveren.android.sdk.infrastructure.render.RenderedPatch;

/**
 * 描いたコメントの画像から、位置ごとの画面の項目を作ります。
 */
public interface CommentPlacement {
    ScrollComment createScrollComment(RenderedPatch image, Comment comment);

    BottomComment createBottomComment(RenderedPatch image, Comment comment);

    FixedComment createFixedComment(RenderedPatch image, Comment comment);
}
