package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.domain.task.Task.ResultCallback;

/**
 * Error callback for a failed entry-list fetch that holds the API error it was created with.
 */
final class FetchEntryListErrorCallback implements ResultCallback {

    final FetchEntryListTask owner;

    final CreateApiException error;

    FetchEntryListErrorCallback(FetchEntryListTask owner, CreateApiException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void onResult() {
        // This only reports the stored error's code through the owner; it starts no new fetch.
        owner.notifyError(error.getErrorCode());
    }

}
