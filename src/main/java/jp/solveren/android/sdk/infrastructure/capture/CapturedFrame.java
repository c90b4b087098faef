/*
 * Carries one grabbed frame: size, pixel order, capture time and its pixels. Pixels are wrapped in
 * Buffer, whose release hands the byte array back to ScreenGrabberService so the next capture can
 * reuse it instead of allocating.
 */
package jp.solveren.android.sdk.infrastructure.capture;

/**
 * 画面グラバーが取り込んだ 1 フレームです。
 */
public final class CapturedFrame {

    /**
     * 画素の並び。Y 面のあとに色差を交互に並べます。
     */
    public enum PixelFormat {
        YUV420SP,
        YVU420SP
    }

    private final int width;
    private final int height;
    private final PixelFormat colorFormat;
    private final long timestamp;
    private final Buffer buffer;

    /**
     * Package-private, so frames are built only by the grabber in this package.
     */
    CapturedFrame(int width, int height, PixelFormat colorFormat, long timestamp, Buffer buffer) {
        this.width = width;
        this.height = height;
        this.colorFormat = colorFormat;
        this.timestamp = timestamp;
        this.buffer = buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public PixelFormat getColorFormat() {
        return colorFormat;
    }

    /**
     * @return 取り込んだ時刻 (SystemClock.elapsedRealtime のミリ秒)
     */
    public long getTimestamp() {
        return timestamp;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    /**
     * フレームの画素です。release するとグラバーが次のフレームに使い回します。
     */
    public static final class Buffer {

        private final byte[] data;

        Buffer(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        /**
         * After release the array may be overwritten by the next capture, so getData must not be
         * used afterwards. The grabber keeps a single spare, so a later release replaces an
         * earlier one, and a spare is reused only when its length matches the current frame size.
         */
        public void release() {
            ScreenGrabberService.recycle(data);
        }
    }
}
