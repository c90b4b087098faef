package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * Reports a failed send, passing the error message to onFailure unchanged; resultListener must be
 * set before this runs.
 */
final class ForwardMessageTask implements Runnable {

    final CommentSendTask streamManager;

    final ErrorCode.ChatMessage message;

    ForwardMessageTask(final CommentSendTask streamManager,
                       final ErrorCode.ChatMessage message) {
        this.streamManager = streamManager;
        this.message = message;
    }

    @Override
    final public void run() {
        streamManager.resultListener.onFailure(message);
    }
}
