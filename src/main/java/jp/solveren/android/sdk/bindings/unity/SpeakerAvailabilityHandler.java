/*
 * Reports the outcome of a speaker availability check to Unity under the callback
 * NicoNicoSpeakerDidCheckAvailability. It reaches the Unity wrapper through the speaker wrapper
 * given at construction.
 */
package jp.solveren.android.sdk.bindings.unity;

import jp.solveren.android.sdk.NicoNicoError;
import jp.solveren.android.sdk.NicoNicoSpeaker;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.JSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoErrorJSONConverter;

import org.json.JSONObject;

final class SpeakerAvailabilityHandler implements NicoNicoSpeaker.CheckAvailabilityCompletionHandler {
    private final UnityWrapper.SpeakerWrapper speakerWrapper;

    SpeakerAvailabilityHandler(UnityWrapper.SpeakerWrapper wrapper) {
        this.speakerWrapper = wrapper;
    }

    @Override
    public void onComplete(NicoNicoError error) {
        // Stays null when there is no error, so Unity gets a null message on success and the
        // error's JSON text on failure.
        String message = null;
        if (error != null) {
            JSONConverter converter = new NicoNicoErrorJSONConverter();
            JSONObject errorObject = converter.encodeObject(error);
            message = errorObject.toString();
        }
        speakerWrapper.unityWrapper.sendMessage("NicoNico", "NicoNicoSpeakerDidCheckAvailability", message);
    }
}
