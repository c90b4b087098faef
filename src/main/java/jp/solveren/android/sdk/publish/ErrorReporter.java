/*
 * Result callback that LoginTask hands to its Task after an API failure; it reports the saved
 * exception's error code.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.domain.task.Task;

final class ErrorReporter implements Task.ResultCallback {

    final LoginTask task;
    final CreateApiException exception;

    ErrorReporter(LoginTask loginTask, CreateApiException exception) {
        this.task = loginTask;
        this.exception = exception;
    }

    @Override
    public final void onResult() {
        // Reaches the LoginTask's package-private listener directly.
        task.listener.onFailure(exception.getErrorCode());
    }

}
