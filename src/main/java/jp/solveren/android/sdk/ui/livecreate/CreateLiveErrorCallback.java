/*
 * Holds a failed live-id creation task and the API exception that stopped it; when the Task calls
 * onResult, the exception's error code goes to the task's notifyError.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.domain.task.Task;

final class CreateLiveErrorCallback implements Task.ResultCallback {

    final CreateLiveIdTask task;

    final CreateApiException exception;

    CreateLiveErrorCallback(CreateLiveIdTask task, CreateApiException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void onResult() {
        task.notifyError(exception.getErrorCode());
    }
}
