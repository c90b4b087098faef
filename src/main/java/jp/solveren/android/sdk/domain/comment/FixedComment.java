/*
 * A DisplayItem for a comment held at the top, passing a fixed 4000 as its last constructor
 * argument.
 */
package jp.solveren.android.sdk.domain.comment;

import jp.solveren.android.sdk.infrastructure.graphics.Sprite;

/**
 * 画面の上に止めて出すコメントです。
 */
public final class FixedComment extends DisplayItem {
    public FixedComment(Comment comment, Sprite sprite, long vpos, long startTime) {
        super(comment, sprite, vpos, startTime, 4000);
    }
}
