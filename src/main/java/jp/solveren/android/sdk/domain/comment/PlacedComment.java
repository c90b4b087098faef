/*
 * Gives the sprite, source comment and screen bounds of a comment already placed.
 */
package jp.solveren.android.sdk.domain.comment;

import android.graphics.Rect;

import jp.solveren.android.sdk.infrastructure.graphics.Sprite;

/**
 * 画面に置いたコメントです。
 */
public interface PlacedComment {
    Sprite getSprite();

    Comment getComment();

    Rect getBounds();
}
