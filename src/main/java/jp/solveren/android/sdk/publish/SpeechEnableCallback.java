/*
 * Completes a request to enable speech once TTS initialization reports back. Success stores the
 * requested flag in the preferences; failure releases the engine and writes false, so a failed
 * initialization leaves speech disabled. The result callback is optional and skipped when null.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;

final class SpeechEnableCallback implements TextToSpeechController.SpeechStateListener {
    
    private final TextToSpeechController controller;
    
    private final boolean enabled;
    
    private final TextToSpeechController.SpeechResultCallback callback;
    
    SpeechEnableCallback(final TextToSpeechController controller, final boolean enabled,
                         final TextToSpeechController.SpeechResultCallback speechResultCallback) {
        this.controller = controller;
        this.enabled = enabled;
        this.callback = speechResultCallback;
    }
    
    @Override
    public void onSuccess() {
        controller.settings.setSpeakerEnabled(enabled);
        if (callback != null) {
            callback.onSuccess();
        }
    }
    
    @Override
    public void onFailure(final ErrorCode.ChatMessage errorCode) {
        controller.releaseEngine();
        controller.settings.setSpeakerEnabled(false);
        if (callback != null) {
            callback.onFailure(errorCode);
        }
    }
}
