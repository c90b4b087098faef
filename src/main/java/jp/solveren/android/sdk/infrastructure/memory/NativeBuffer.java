/*
 * Wraps a direct buffer of mixer PCM and copies it out, always from position 0 to the limit,
 * without moving the wrapped buffer's own position.
 */
package jp.solveren.android.sdk.infrastructure.memory;

import java.nio.ByteBuffer;

/**
 * ミキサーが一回の処理ごとに出す PCM を持つ、ダイレクトバッファの入れ物です。
 */
public final class NativeBuffer implements MemorySource {
    private final ByteBuffer buffer;

    /**
     * @param buffer 位置 0 から limit までを中身とするバッファ
     */
    public NativeBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int getSize() {
        return buffer.limit();
    }

    @Override
    public void copyTo(ByteBuffer destination) {
        // A duplicate has its own position, so resetting it leaves the wrapped buffer untouched
        // and every copy starts at byte 0.
        ByteBuffer source = buffer.duplicate();
        source.position(0);
        // put needs getSize() bytes remaining in destination, otherwise it throws
        // BufferOverflowException.
        destination.put(source);
    }

    /**
     * 先頭から dst の長さまでを写します。
     */
    public void copyTo(byte[] dst) {
        ByteBuffer source = buffer.duplicate();
        source.position(0);
        // min stops the read at the buffer's limit when dst is longer; the rest of dst is left
        // unchanged.
        source.get(dst, 0, Math.min(dst.length, source.limit()));
    }
}
