/*
 * Same behaviour as AudioListenerClient, except that the parent constructor receives the AUX input
 * source instead of PREMIXED.
 */
package jp.solveren.android.sdk.bindings.unity;

import jp.solveren.android.sdk.infrastructure.audio.mixer.AudioTrackOutput;
import jp.solveren.android.sdk.infrastructure.audio.mixer.MixerBase;

/**
 * FMOD が鳴らしているゲーム音を配信へ混ぜる、Unity向けラッパーです。使い方は {@link AudioListenerClient} と同じで、
 * ミキサーの別の入力 (AUX) に入ります。
 */
public class FMODAudioClient extends AudioListenerClient {

    public FMODAudioClient(AudioTrackOutput mixer) {
        super(mixer, MixerBase.InputSource.AUX);
    }
}
