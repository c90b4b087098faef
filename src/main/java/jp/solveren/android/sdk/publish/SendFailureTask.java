/*
 * Task that reports a chat send failure by passing its ErrorCode.ChatMessage to the resultListener
 * of the CommentSendTask it was built with.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;

final class SendFailureTask implements Runnable {

    final CommentSendTask task;

    final ErrorCode.ChatMessage message;

    SendFailureTask(final CommentSendTask task,
                    final ErrorCode.ChatMessage message) {
        this.task = task;
        this.message = message;
    }

    @Override
    final public void run() {
        task.resultListener.onFailure(message);
    }
}
