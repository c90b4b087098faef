/*
 * Ends a failed fetch-by-id when onResult runs, by calling onFailure on the owning FetchByIdTask's
 * package-visible callback.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.data.api.session.error.SessionException;

final class FetchByIdErrorHandler implements jp.solveren.android.sdk.domain.task.Task.ResultCallback {

    final SessionException error;

    final FetchByIdTask owner;

    FetchByIdErrorHandler(final FetchByIdTask commandTask, final SessionException error) {
        this.owner = commandTask;
        this.error = error;
    }

    @Override
    public final void onResult() {

        owner.callback.onFailure();

    }

}
