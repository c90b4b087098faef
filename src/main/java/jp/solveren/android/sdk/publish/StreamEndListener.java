/*
 * Handles the result of the end-of-broadcast command. Success and a LIVE_LIVE_ENDED failure both
 * call stopPublish(false); any other failure, under the session's lock, pauses the session, stops
 * with true and reports a localized message built from the error code.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.domain.message.ErrorMessages;

final class StreamEndListener implements CommandTask.CommandCallback {
    
    private final PublishSession2 controller;
    
    StreamEndListener(final PublishSession2 controller) {
        this.controller = controller;
    }
    
    @Override
    public void onSuccess() {
        controller.stopPublish(false);
    }
    
    @Override
    public void onFailure(final ErrorCode.ChatMessage chatMessage) {
        // 配信済みになっている場合、配信終了成功と見なす
        if (chatMessage == ErrorCode.ChatMessage.LIVE_LIVE_ENDED) {
            onSuccess();
        } else {
            synchronized (controller) {
                controller.changeState(PublishSession2.PublishState.PAUSED);
                controller.stopPublish(true);
                controller.listener.onStopPublishingFailed(ErrorMessages
                        .getMessage(controller.activity.getResources(), chatMessage));
            }
        }
    }
}
