/*
 * Passes each screen capture error code straight to the publish session's internal error handling,
 * so capture failures take the same path as encoder failures.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.domain.capture.ScreenCapturer;

final class ErrorForwarder implements ScreenCapturer.Listener {
    
    private final PublishSession2 controller;
    
    ErrorForwarder(final PublishSession2 controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onCaptureError(final ErrorCode.ChatMessage chatMessage) {
        controller.handleInternalError(chatMessage);
    }
}
