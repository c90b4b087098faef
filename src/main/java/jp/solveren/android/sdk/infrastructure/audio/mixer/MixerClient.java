/*
 * Describes a source that the mixer pulls audio from on each pass: its format, pitch and per-side
 * gain, the track number it is assigned, its active and end state, and a call that pushes data
 * into a sink.
 */
package jp.solveren.android.sdk.infrastructure.audio.mixer;

import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;

/**
 * ミキサーが一回の処理ごとにデータを引き出す音源です。
 */
public interface MixerClient {
    int getChannelCount();

    int getSampleRate();

    float getPitch();

    float getLeftVolume();

    float getRightVolume();

    int getTrackNo();

    void setTrackNo(int trackNo);

    /**
     * false になった音源は、次の処理でミキサーから外されます。
     */
    boolean isActive();

    boolean hasReachedEOS();

    /**
     * 次の byteCount バイトまでを sink へ渡します。渡さないことも、短く渡すこともあります。
     */
    void getNextData(int byteCount, AudioBufferListener sink);
}
