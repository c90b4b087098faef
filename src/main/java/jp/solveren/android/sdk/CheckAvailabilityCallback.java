/*
 * Turns the singleton's error-listener callback into the speaker's availability result: null when
 * the speaker is available, and an error object otherwise.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.publish.NicoNico;

final class CheckAvailabilityCallback implements NicoNico.ErrorListener {
    final NicoNicoSpeakerImpl speaker;
    final NicoNicoSpeaker.CheckAvailabilityCompletionHandler handler;

    CheckAvailabilityCallback(NicoNicoSpeakerImpl speaker,
                              NicoNicoSpeaker.CheckAvailabilityCompletionHandler handler) {
        this.speaker = speaker;
        this.handler = handler;
    }

    @Override
    public void onError(int code, String description) {
        // Code 0 means available, so the handler gets null. CODE_UNKNOWN maps to an
        // engine-unavailable error. Every other nonzero code, e.g. 5, maps to a
        // language-unavailable error, and both errors carry the description. The handler is called
        // without a null check, so it must be non-null.
        if (code == 0) {
            handler.onComplete(null);
        } else if (code == NicoNico.ErrorType.CODE_UNKNOWN) {
            handler.onComplete(new NicoNicoErrorImpl(
                    NicoNicoError.Code.SPEAKER_TTS_ENGINE_UNAVAILABLE,
                    description));
        } else {
            handler.onComplete(new NicoNicoErrorImpl(
                    NicoNicoError.Code.SPEAKER_TTS_LANGUAGE_UNAVAILABLE,
                    description));
        }
    }
}
