package jp.solveren.android.sdk.infrastructure.audio.stream;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * 一つの音を丸ごとデコードした 16 ビット PCM と、その形式です。
 */
public final class DecodedAudio {
    private final ByteBuffer data;
    private final MediaFormat format;

    public DecodedAudio(ByteBuffer data, MediaFormat format) {
        this.data = data;
        this.format = format;
    }

    /**
     * @return 0 から上限までが PCM のバッファ
     */
    public ByteBuffer getData() {
        return data;
    }

    /**
     * @return sample-rate と channel-count を持つ形式
     */
    public MediaFormat getFormat() {
        return format;
    }
}
