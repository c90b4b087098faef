/*
 * Posted by FetchProgramTask.notifyError; calls the task's listener onError with the stored code
 * on the Handler's thread, reading the listener only when run.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.ErrorCode;

final class NotifyFetchErrorRunnable implements Runnable {

    final FetchProgramTask task;

    final ErrorCode.ChatMessage errorCode;

    NotifyFetchErrorRunnable(FetchProgramTask task, ErrorCode.ChatMessage errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        task.listener.onError(errorCode);
    }
}
