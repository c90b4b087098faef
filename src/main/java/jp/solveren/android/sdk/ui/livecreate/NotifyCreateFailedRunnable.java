package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.ErrorCode.ChatMessage;

/**
 * Forwards a chat message to task.listener.onCreateFailed on the thread that runs it.
 */
final class NotifyCreateFailedRunnable implements Runnable {
    final LiveCreateTask task;
    final ChatMessage message;

    NotifyCreateFailedRunnable(final LiveCreateTask task, final ChatMessage message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final void run() {
        task.listener.onCreateFailed(message);
    }

}
