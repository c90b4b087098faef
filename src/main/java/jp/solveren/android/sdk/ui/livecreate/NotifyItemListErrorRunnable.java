/*
 * Posted by FetchItemListTask.notifyError; runs on the Handler's thread and passes the stored code
 * to the task listener's onError.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.ErrorCode;

final class NotifyItemListErrorRunnable implements Runnable {

    final FetchItemListTask task;

    final ErrorCode.ChatMessage errorCode;

    NotifyItemListErrorRunnable(FetchItemListTask task, ErrorCode.ChatMessage errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        task.listener.onError(errorCode);
    }
}
