/*
 * Posted by CreateLiveIdTask.notifyError so the task's listener gets onError with the stored code
 * on the Handler's thread.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.ErrorCode;

final class NotifyLiveIdErrorRunnable implements Runnable {

    final CreateLiveIdTask task;

    final ErrorCode.ChatMessage errorCode;

    NotifyLiveIdErrorRunnable(CreateLiveIdTask task, ErrorCode.ChatMessage errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        task.listener.onError(errorCode);
    }
}
