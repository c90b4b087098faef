/*
 * Tells Unity, through the payload-free event NicoNicoSpeakerDidSetEnabled, that a speaker
 * setEnabled request finished, reaching the Unity wrapper through the speaker wrapper it holds.
 */
package jp.solveren.android.sdk.bindings.unity;

import jp.solveren.android.sdk.NicoNicoSpeaker;

final class SpeakerEnabledHandler implements NicoNicoSpeaker.SetEnabledCompletionHandler {
    private final UnityWrapper.SpeakerWrapper speakerWrapper;

    SpeakerEnabledHandler(UnityWrapper.SpeakerWrapper wrapper) {
        this.speakerWrapper = wrapper;
    }

    @Override
    public void onComplete() {
        speakerWrapper.unityWrapper.sendEvent("NicoNico", "NicoNicoSpeakerDidSetEnabled");
    }
}
