/*
 * Turns an audio encoder failure, which carries no details, into an internal error on the publish
 * session with a fixed audio-encoder error code.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.domain.encoder.AudioEncoder;

final class AudioEncoderErrorListener implements AudioEncoder.ErrorListener {
    
    private final PublishSession2 controller;
    
    AudioEncoderErrorListener(final PublishSession2 controller) {
        this.controller = controller;
    }
    
    @Override
    public void onError() {
        controller.handleInternalError(ErrorCode.ChatMessage.INTERNAL_AUDIO_ENCODER_IMPROBABLE_ERROR);
    }
}
