/*
 * Wraps the bitmap made from a comment, which becomes a sprite image that DrawList copies when
 * drawing.
 */
package jp.solveren.android.sdk.infrastructure.render;

import android.graphics.Bitmap;

/**
 * 描き終えたコメントの画像です。
 */
public final class RenderedPatch {
    private final Bitmap bitmap;

    /**
     * Package-private, so patches come only from the render package, such as
     * RenderEngine.submitPatch.
     */
    RenderedPatch(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Frees the bitmap; getBitmap must not be drawn or copied after this.
     */
    public void recycle() {
        bitmap.recycle();
    }
}
