/*
 * Holds mutable capture settings. The defaults are opaque white, a stroke width of 3, 72 dpi on
 * both axes, a top anchor with offset 16, 10 fps, the front camera, 176x144 and torch off. Layout
 * is either an anchor with one offset or an explicit position. setAnchor switches to the anchor,
 * and setting a coordinate switches to the position unless either coordinate equals the unset
 * marker. applyTo reports whichever layout is active to a ValueListener.
 */
package jp.solveren.android.sdk.domain.capture;

import android.graphics.Color;

/**
 * キャプチャーの設定を保持するクラスです。
 */
public final class CaptureSettings implements CaptureConfig {

    /**
     * A coordinate equal to this value, -Float.MAX_VALUE, counts as unset in isPositionUnset.
     */
    private static float UNSET_VALUE = -Float.MAX_VALUE;

    private int red = 255;
    private int green = 255;
    private int blue = 255;
    private int alpha = 255;
    private float strokeWidth = 3;
    private float dpiX = 72;
    private float dpiY = 72;
    private float scale = 1;
    private int anchor = Anchor.TOP;
    private float offset = 16;
    /**
     * Both coordinates start at 0, not at UNSET_VALUE. So setting only one already enables the
     * position: setPositionX(5) leaves positionY at 0, and usePosition becomes true.
     */
    private float positionX;
    private float positionY;
    private boolean usePosition = false;
    private float lowerBound = -Float.MAX_VALUE;
    /**
     * CameraPreviewer multiplies this by 1000 to match camera fps ranges.
     */
    private int frameRate = 10;
    private int facing = CaptureConfig.CameraFacing.FRONT;
    private int width = CaptureConfig.Resolution.LOW.getWidth();
    private int height = CaptureConfig.Resolution.LOW.getHeight();
    private boolean torchEnabled = false;

    /**
     * true if either positionX or positionY is unset.
     */
    private boolean isPositionUnset() {
        return positionX == UNSET_VALUE || positionY == UNSET_VALUE;
    }

    @Override
    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(final float value) {
        strokeWidth = value;
    }

    /**
     * アンカーを設定し、座標指定を解除します。
     */
    public final void setAnchor(final int value) {
        usePosition = false;
        anchor = value;
    }

    /**
     * 色を設定します。透明度は 255 に戻ります。
     */
    public final void setRgb(final int red, final int green, final int blue) {
        this.alpha = 255;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public final void applyTo(ValueListener listener) {
        // An explicit position wins over the anchor. Each applyTo calls at most one listener
        // method.
        if (usePosition) {
            listener.setPosition(positionX, positionY);
        } else {
            // An anchor of 0, or any value other than the four Anchor constants, makes applyTo
            // call nothing.
            if (anchor != 0) {
                switch (anchor) {
                case Anchor.TOP:
                    listener.setOffsetTop(offset);
                    break;
                case Anchor.RIGHT:
                    listener.setOffsetRight(offset);
                    break;
                case Anchor.BOTTOM:
                    listener.setOffsetBottom(offset);
                    break;
                case Anchor.LEFT:
                    listener.setOffsetLeft(offset);
                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    public final void setDpiX(float dpiX) {
        this.dpiX = dpiX;
    }

    public final void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public final int getRed() {
        return red;
    }

    public final void setDpiY(float dpiY) {
        this.dpiY = dpiY;
    }

    @Override
    public int getGreen() {
        return green;
    }

    /**
     * @param offset
     *            the offset to set
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public int getBlue() {
        return blue;
    }

    public final void setPositionX(float x) {
        this.positionX = x;
        // Recomputed on every set, so passing -Float.MAX_VALUE for either coordinate turns the
        // position off and applyTo falls back to the anchor.
        this.usePosition = !isPositionUnset();
    }

    @Override
    public final float getDpiX() {
        return dpiX;
    }

    public final void setPositionY(float y) {
        this.positionY = y;
        this.usePosition = !isPositionUnset();
    }

    @Override
    public float getDpiY() {
        return dpiY;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public int getFrameRate() {
        return frameRate;
    }

    @Override
    public int getFacing() {
        return facing;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public final void setWidth(float width) {
        // The fractional part is dropped: 640.9 becomes 640.
        this.width = (int) width;
    }

    public final void setHeight(float height) {
        this.height = (int) height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isTorchEnabled() {
        return torchEnabled;
    }

    public int toArgb() {
        // Packs the four stored components into one ARGB int, e.g. the defaults give 0xFFFFFFFF.
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * @return the anchor
     */
    public int getAnchor() {
        return anchor;
    }

    /**
     * @return the value of offset for Anchor
     */
    public float getOffset() {
        return offset;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }
}
