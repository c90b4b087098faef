/*
 * Reports a failed create API call back to its LiveCreateTask: when the Task signals a result, the
 * stored exception's error code goes to notifyError, which posts onCreateFailed.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.domain.task.Task;

final class LiveCreateErrorCallback implements Task.ResultCallback {

    final LiveCreateTask owner;

    final CreateApiException error;

    LiveCreateErrorCallback(LiveCreateTask owner, CreateApiException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void onResult() {
        owner.notifyError(error.getErrorCode());
    }
}
