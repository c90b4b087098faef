/*
 * Holds the camera picture laid over the stream as an NV21 byte array with its size, together with
 * a Layout carrying its drawing settings and placement listener. setImage swaps the picture,
 * Layout values change together through set and are read back through getters, and the z-order and
 * corner radius are fixed.
 */
package jp.solveren.android.sdk.domain.live;

import android.graphics.ImageFormat;

import jp.solveren.android.sdk.domain.capture.CaptureConfig;
import jp.solveren.android.sdk.domain.media.Overlay;

/**
 * 配信画面に重ねるカメラの絵 (NV21) と、その見た目です。
 */
public final class OverlayItem implements Overlay {

    private final Layout layout = new Layout();
    /**
     * The array is stored as given and not copied, so later writes to the caller's array show
     * through getImage; it is null until setImage.
     */
    private byte[] image;
    private int width;
    private int height;

    public byte[] getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 行の間に詰め物はないので、幅と同じです。
     */
    public int getStride() {
        return width;
    }

    public int getFormat() {
        return ImageFormat.NV21;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setImage(byte[] image, int width, int height) {
        // NV21 puts a full-size Y plane before interleaved V and U at half size, so a width ×
        // height picture fills width × height × 3 / 2 bytes; 320 × 240 is 115200.
        this.image = image;
        this.width = width;
        this.height = height;
    }

    /**
     * 絵の見た目と、配置を受け取るリスナーです。
     */
    public static final class Layout {

        /**
         * 角の丸みの半径 (配信画面のピクセル)
         */
        private static final float CORNER_RADIUS = 8;

        /**
         * The listener is only stored here and handed back by the getter.
         */
        private CaptureConfig.ValueListener placementListener;
        private float rotation;
        /**
         * Until set is called the picture has no rotation, unit scale, full opacity and no border.
         */
        private float scaleX = 1;
        private float scaleY = 1;
        private int alpha = 255;
        private float borderWidth;
        private int borderColor;

        /**
         * 重なりの順。カメラの絵しかないので一定です。
         */
        public int getZOrder() {
            return 0;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        /**
         * @return 0 から 255
         */
        public int getAlpha() {
            return alpha;
        }

        /**
         * @return 時計回りの回転角度
         */
        public float getRotation() {
            return rotation;
        }

        public float getCornerRadius() {
            return CORNER_RADIUS;
        }

        public float getBorderWidth() {
            return borderWidth;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public CaptureConfig.ValueListener getPlacementListener() {
            return placementListener;
        }

        public void setPlacementListener(CaptureConfig.ValueListener placementListener) {
            this.placementListener = placementListener;
        }

        /**
         * @param scaleX 負の値は左右を反転します
         */
        public void set(float rotation, float scaleX, float scaleY, int alpha, float borderWidth, int borderColor) {
            // All six values are replaced together, so changing one means passing the current
            // values of the rest back in.
            this.rotation = rotation;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.alpha = alpha;
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }
    }
}
