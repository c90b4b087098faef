/*
 * Pairs a FetchProgramTask with the API exception that interrupted it; onResult sends the
 * exception's error code to the task's notifyError.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.domain.task.Task;

final class FetchProgramErrorCallback implements Task.ResultCallback {

    final FetchProgramTask task;

    final CreateApiException exception;

    FetchProgramErrorCallback(FetchProgramTask task, CreateApiException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void onResult() {
        task.notifyError(exception.getErrorCode());
    }
}
