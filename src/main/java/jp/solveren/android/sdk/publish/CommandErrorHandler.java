/*
 * Ends a failed command when onResult runs, by passing the stored SessionException's error code to
 * onFailure on the owning CommandTask's callback.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.data.api.session.error.SessionException;

final class CommandErrorHandler implements jp.solveren.android.sdk.domain.task.Task.ResultCallback {

    final SessionException error;

    final CommandTask owner;

    CommandErrorHandler(final CommandTask commandTask, final SessionException error) {
        this.owner = commandTask;
        this.error = error;
    }

    @Override
    public final void onResult() {

        owner.callback.onFailure(error.getErrorCode());

    }

}
