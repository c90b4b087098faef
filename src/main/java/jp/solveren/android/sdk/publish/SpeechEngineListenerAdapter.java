/*
 * Adapts the speaker's initialization callbacks to SpeechStateListener: readiness becomes
 * onSuccess, and known failure reasons become chat-message error codes.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.infrastructure.speech.Speaker;

/**
 * Speaker初期化の結果をSpeechStateListenerへ伝えるアダプタ.
 */
final class SpeechEngineListenerAdapter implements Speaker.SpeakerListener {
    
    private final TextToSpeechController.SpeechStateListener listener;
    
    SpeechEngineListenerAdapter(final TextToSpeechController.SpeechStateListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onReady() {
        listener.onSuccess();
    }
    
    @Override
    public void onFailure(final int status) {
        // The status is indexed as value minus 1. INIT_FAILED and LANGUAGE_UNAVAILABLE become failures, and
        // other statuses report nothing here.
        switch (SpeechInitSwitchMap.initStatus[status - 1]) {
            // INIT_FAILED is reported as SPEAKER_NO_TTS_ENGINE and LANGUAGE_UNAVAILABLE as
            // SPEAKER_NO_TTS_LANG_DATA, through the branch numbers in SpeechInitSwitchMap.
            case 1:
                listener.onFailure(ErrorCode.ChatMessage.SPEAKER_NO_TTS_ENGINE);
                break;
            case 2:
                listener.onFailure(ErrorCode.ChatMessage.SPEAKER_NO_TTS_LANG_DATA);
                break;
            default:
                break;
        }
    }
}
