package jp.solveren.android.sdk.infrastructure.graphics;

/**
 * 文字の色、大きさ、自分の投稿かどうかです。
 */
public final class TextStyle {
    final int color;
    final int fontSize;
    final boolean framed;

    /**
     * @param color    ARGB
     * @param fontSize 文字の大きさ (ピクセル)
     * @param framed   枠で囲むか。自分の投稿を囲みます
     */
    public TextStyle(int color, int fontSize, boolean framed) {
        this.color = color;
        this.fontSize = fontSize;
        this.framed = framed;
    }
}
