package jp.solveren.android.sdk.infrastructure.audio;

import java.nio.ByteBuffer;

/**
 * 16 ビット PCM (端末のバイト順) の一塊を受け取ります。
 */
public interface AudioBufferListener {
    /**
     * @param buffer データを持つバッファ。位置と上限は変えないこと
     * @param offset buffer の先頭からの絶対位置
     * @param length バイト数
     * @param requested 取り出し側が求めたバイト数
     */
    void onAudioData(ByteBuffer buffer, int offset, int length, int requested);
}
