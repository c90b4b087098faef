/*
 * Wraps one captured YUV buffer with its colour format, size and timestamp as a Frame that can be
 * copied into a ByteBuffer and then released.
 */
package jp.solveren.android.sdk.domain.capture;

import java.nio.ByteBuffer;

import jp.solveren.android.sdk.infrastructure.capture.CapturedFrame;

/**
 * 画面グラバーが取り込んだ YUV のフレームです。
 */
final class VideoFrame implements Frame {

    private final int colorFormat;
    private final int width;
    private final int height;
    private final long timestamp;
    private final CapturedFrame.Buffer buffer;

    VideoFrame(int colorFormat, int width, int height, long timestamp, CapturedFrame.Buffer buffer) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.buffer = buffer;
    }

    @Override
    public void copyTo(ByteBuffer destination) {
        // The destination needs at least getSize() bytes remaining, or put throws
        // BufferOverflowException; on success its position advances by that many bytes.
        destination.put(buffer.getData());
    }

    @Override
    public int getSize() {
        return buffer.getData().length;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void release() {
        // Call only after copyTo, since the data is read from the captured buffer itself.
        buffer.release();
    }
}
