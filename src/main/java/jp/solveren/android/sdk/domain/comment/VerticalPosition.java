/*
 * Names the three vertical positions a comment can take.
 */
package jp.solveren.android.sdk.domain.comment;

/**
 * コメントの縦の位置です。コマンドでは小文字の名前 (top、bottom) で指定します。
 */
public enum VerticalPosition {
    NORMAL,
    TOP,
    BOTTOM
}
