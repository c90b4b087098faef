package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

/**
 * ミキサーが混ぜた配信用の音声を、ミキサーのスレッドで一回の処理ごとに受け取ります。
 */
public interface AudioOutputListener {
    /**
     * @param output 44.1 kHz ステレオ 16 ビットの PCM
     */
    void onAudioOutput(NativeBuffer output);
}
