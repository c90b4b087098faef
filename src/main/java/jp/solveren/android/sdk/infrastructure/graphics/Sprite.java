/*
 * Holds one rendered comment image with its mutable position and opacity, which DrawList reads on
 * every draw. Width and height are read from the bitmap once, at construction, so later reads
 * never touch the bitmap again. A new sprite starts at 0, 0 and fully opaque.
 */
package jp.solveren.android.sdk.infrastructure.graphics;

import jp.solveren.android.sdk.infrastructure.render.RenderedPatch;

/**
 * 画面に置く一枚の画像と、その位置と不透明度です。
 */
public final class Sprite {
    private final RenderedPatch patch;
    private final int width;
    private final int height;
    private int x;
    private int y;
    /**
     * DrawList turns this into paint alpha as Math.round(255 * opacity); for example 0.5 gives
     * 128.
     */
    private float opacity = 1f;

    private Sprite(RenderedPatch patch) {
        this.patch = patch;
        width = patch.getBitmap().getWidth();
        height = patch.getBitmap().getHeight();
    }

    public static Sprite fromImage(RenderedPatch patch) {
        return new Sprite(patch);
    }

    public RenderedPatch getPatch() {
        return patch;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @param opacity 不透明度 (0 から 1)
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }
}
