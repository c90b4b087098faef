/*
 * DisplayItem for a comment fixed at the bottom, always built with the constant 4000 as its last
 * argument.
 */
package jp.solveren.android.sdk.domain.comment;

import jp.solveren.android.sdk.infrastructure.graphics.Sprite;

/**
 * 画面の下に止めて出すコメントです。
 */
public final class BottomComment extends DisplayItem {
    public BottomComment(Comment comment, Sprite sprite, long vpos, long startTime) {
        super(comment, sprite, vpos, startTime, 4000);
    }
}
