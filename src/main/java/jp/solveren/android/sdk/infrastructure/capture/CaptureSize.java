/*
 * Immutable width and height pair; ScreenGrabberService stores the screen size in one and derives
 * isHighResolution from it.
 */
package jp.solveren.android.sdk.infrastructure.capture;

/**
 * 取り込む画面の大きさ (ピクセル) です。
 */
public final class CaptureSize {

    private final int width;
    private final int height;

    public CaptureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
