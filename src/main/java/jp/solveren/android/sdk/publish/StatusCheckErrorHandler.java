/*
 * Ends the recovery path of StatusCheckTask. That task gives an instance holding the caught
 * SessionException to the recovery task, and when recovery reports its result, the same error goes
 * back to the owner.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.data.api.session.error.SessionException;

final class StatusCheckErrorHandler implements jp.solveren.android.sdk.domain.task.Task.ResultCallback {

    final SessionException error;

    final StatusCheckTask owner;

    StatusCheckErrorHandler(
            final StatusCheckTask commandTask,
            final SessionException error
    ) {

        this.owner = commandTask;
        this.error = error;

    }

    /**
     * Reports the session error that started recovery through the owner's null-checked
     * notifyError.
     */
    @Override
    public final void onResult() {
        owner.notifyError(error);
    }
}
