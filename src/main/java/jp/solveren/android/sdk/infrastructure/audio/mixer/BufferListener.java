package jp.solveren.android.sdk.infrastructure.audio.mixer;

import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

/**
 * ミキサーが一回の処理ごとに出す、再生用と配信用の PCM を受け取ります。
 */
public interface BufferListener {
    /**
     * @param buffer スピーカーへ出す PCM。null は無音
     */
    void onPlaybackData(NativeBuffer buffer);

    /**
     * @param buffer 配信用に入力も混ぜた PCM
     */
    void onCaptureData(NativeBuffer buffer);
}
