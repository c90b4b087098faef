/*
 * Keeps the sprites to draw, each mapped to its own immutable bitmap copy, so the caller may free
 * the source image after render. The render, remove and clear methods change the list, and draw
 * paints it each frame onto the canvas that RenderEngine has already scaled. Every method locks
 * the list, so draw never sees it half-changed.
 */
package jp.solveren.android.sdk.infrastructure.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.solveren.android.sdk.infrastructure.graphics.Sprite;
import jp.solveren.android.sdk.infrastructure.graphics.SpriteRenderer;

/**
 * 描くスプライトの一覧です。加えたときに画像を写して持つので、元の画像は解放できます。
 */
public final class DrawList implements SpriteRenderer {
    /**
     * Insertion order is drawing order, so later sprites paint over earlier ones; rendering the
     * same sprite again replaces its copy but keeps its place.
     */
    private final Map<Sprite, Bitmap> sprites = new LinkedHashMap<Sprite, Bitmap>();
    /**
     * Bitmap filtering smooths the copies when RenderEngine scales the canvas.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    @Override
    public synchronized void render(Sprite sprite) {
        sprites.put(sprite, sprite.getPatch().getBitmap().copy(Bitmap.Config.ARGB_8888, false));
    }

    public synchronized void remove(Sprite sprite) {
        Bitmap copy = sprites.remove(sprite);
        if (copy != null) {
            // Only the copy is recycled; the sprite's own patch is left alone.
            copy.recycle();
        }
    }

    public synchronized void clear() {
        for (Bitmap copy : sprites.values()) {
            copy.recycle();
        }
        sprites.clear();
    }

    /**
     * Package-private, so only RenderEngine draws the list, inside its translated, clipped and
     * scaled canvas.
     */
    synchronized void draw(Canvas canvas) {
        for (Map.Entry<Sprite, Bitmap> entry : sprites.entrySet()) {
            Sprite sprite = entry.getKey();
            // Alpha is set per sprite because the one shared Paint is reused for every entry.
            paint.setAlpha(Math.round(255 * sprite.getOpacity()));
            canvas.drawBitmap(entry.getValue(), sprite.getX(), sprite.getY(), paint);
        }
    }
}
