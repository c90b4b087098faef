/*
 * Turns a video encoder failure, which carries no details, into an internal error on the publish
 * session with a fixed video-encoder error code.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.domain.encoder.VideoEncoder;

final class VideoEncoderErrorListener implements VideoEncoder.ErrorListener {
    
    private final PublishSession2 controller;
    
    VideoEncoderErrorListener(final PublishSession2 controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onError() {
        controller.handleInternalError(ErrorCode.ChatMessage.INTERNAL_VIDEO_ENCODER_IMPROBABLE_ERROR);
    }
}
