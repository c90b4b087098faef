/*
 * Measures multi-line text with the same anti-aliased Paint setup and margin rule that StyledText
 * uses to draw it, so the size matches the drawing.
 */
package jp.solveren.android.sdk.infrastructure.graphics;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 文字を描いたときの大きさを測ります。改行で複数行になります。
 */
public final class TextMeasurer {
    private TextMeasurer() {
    }

    static Paint paint(int fontSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        return paint;
    }

    static int margin(int fontSize) {
        // Integer division gives 0 for any font size below 8.
        return fontSize / 8;
    }

    public static Rect measure(String text, int fontSize) {
        Paint paint = paint(fontSize);
        String[] lines = text.split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // Width is the widest line and height is the line count times the font spacing, both
        // rounded up; "ab\n" counts as two lines.
        return new Rect(0, 0, (int) Math.ceil(width), (int) Math.ceil(lines.length * paint.getFontSpacing()));
    }
}
