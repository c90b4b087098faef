/*
 * Posted by EnterProgramTask.notifyError so the task's listener receives onError with the stored
 * code on the Handler's thread.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.ErrorCode;

final class NotifyEnterErrorRunnable implements Runnable {

    final EnterProgramTask task;

    final ErrorCode.ChatMessage errorCode;

    NotifyEnterErrorRunnable(EnterProgramTask task, ErrorCode.ChatMessage errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        task.listener.onError(errorCode);
    }
}
