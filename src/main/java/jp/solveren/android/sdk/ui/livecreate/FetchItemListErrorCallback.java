/*
 * Pairs a FetchItemListTask with the API exception that interrupted it; onResult passes the
 * exception's error code to the task's notifyError.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.domain.task.Task;

final class FetchItemListErrorCallback implements Task.ResultCallback {

    final FetchItemListTask task;

    final CreateApiException exception;

    FetchItemListErrorCallback(FetchItemListTask task, CreateApiException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void onResult() {
        task.notifyError(exception.getErrorCode());
    }
}
