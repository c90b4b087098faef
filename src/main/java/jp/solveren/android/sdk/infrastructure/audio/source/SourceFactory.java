package jp.solveren.android.sdk.infrastructure.audio.source;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * デコーダーが出した PCM から、ミキサーへ渡す 16 ビット PCM を作ります。
 */
public interface SourceFactory {
    /**
     * @param decoded 位置から上限までがデコードされた PCM
     * @param format デコードしている音声の形式
     * @return 位置から上限までが 16 ビット PCM のバッファ。decoded をそのまま返すこともあります
     */
    ByteBuffer createSource(ByteBuffer decoded, MediaFormat format);
}
