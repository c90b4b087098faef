/*
 * The four corners of the stream frame that an overlay can be placed against.
 */
package jp.solveren.android.sdk.infrastructure.layout;

/**
 * 重ねる絵を寄せる、配信画面の角です。
 */
public enum Corner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
