/*
 * Renders a text and its style into a new ARGB bitmap sized by TextMeasurer plus a margin on every
 * side. Each line is drawn twice, a dark stroke and then the fill colour over it, and a framed
 * style adds a one-pixel yellow border. RenderEngine.submitPatch calls draw and turns an
 * IllegalArgumentException into a failed request.
 */
package jp.solveren.android.sdk.infrastructure.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 描く文字とその見た目です。
 */
public final class StyledText {
    final String text;
    final TextStyle style;

    public StyledText(String text, TextStyle style) {
        this.text = text;
        this.style = style;
    }

    public String getText() {
        return text;
    }

    /**
     * 縁取りと枠を含めた画像を描きます。
     */
    public Bitmap draw() {
        Rect size = TextMeasurer.measure(text, style.fontSize);
        // With fontSize 24 the margin is 3, so a 100 by 28 text gives a 106 by 34 bitmap.
        int margin = TextMeasurer.margin(style.fontSize);
        // An empty text gives a width of 0, and createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(size.width() == 0 ? 0 : size.width() + margin * 2,
                size.height() + margin * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = TextMeasurer.paint(style.fontSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The limit of -1 keeps trailing empty lines, matching TextMeasurer, so the bitmap height
        // and the number of drawn lines agree.
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            // ascent is negative, so margin - ascent puts the first line's top at the margin; with
            // margin 3, ascent -22 and spacing 28, the baselines fall at 25, 53 and so on.
            float baseline = margin - metrics.ascent + i * paint.getFontSpacing();
            // A dark outline keeps light text readable over any picture.
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width is an eighth of the font size but at least 1: size 24 gives 3, size 6
            // gives 1 instead of 0.75.
            paint.setStrokeWidth(Math.max(1f, style.fontSize / 8f));
            paint.setColor(0xC0000000);
            canvas.drawText(lines[i], margin, baseline, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.color);
            canvas.drawText(lines[i], margin, baseline, paint);
        }
        if (style.framed) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(0xFFFFFF00);
            // The half-pixel inset centres the one-pixel stroke on the outermost pixels, so the
            // whole border lands inside the bitmap.
            canvas.drawRect(0.5f, 0.5f, bitmap.getWidth() - 0.5f, bitmap.getHeight() - 0.5f, paint);
        }
        return bitmap;
    }
}
