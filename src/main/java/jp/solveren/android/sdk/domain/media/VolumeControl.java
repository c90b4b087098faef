/*
 * Sets and reads the volume applied to app audio, and sets the AudioEncoder that receives that
 * audio.
 */
package jp.solveren.android.sdk.domain.media;

import jp.solveren.android.sdk.domain.encoder.AudioEncoder;

/**
 * 配信に載せるアプリの音の音量です。
 */
public interface VolumeControl {
    void setAudioEncoder(AudioEncoder audioEncoder);

    /**
     * @param volume 0 から 1
     */
    void setVolume(float volume);

    float getVolume();
}
