/*
 * Fetches lives one id at a time on a background thread and streams each result to the callback on
 * the UI thread through publishProgress, so results arrive in the order of ids. The first
 * ErrorCode ends the loop and is returned for onPostExecute to report; lives fetched before it
 * have already been delivered.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import jp.solveren.android.sdk.backend.api.live.LiveDetail;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveFetchCallable;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveListResultCallback;

/**
 * Runs a LiveFetchCallable per id; see {@link PortalDataLoader#loadLives}.
 */
final class LiveFetchTask extends AsyncTask<Void, PagedResult<LiveDetail>, ErrorCode> {

    final Context context;

    final LiveSession client;

    final List<String> ids;

    final LiveListResultCallback callback;

    LiveFetchTask(Context context, LiveSession client, List<String> ids, LiveListResultCallback callback) {
        this.context = context;
        this.client = client;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ErrorCode doInBackground(Void... params) {
        try {
            for (String id : ids) {
                // Each id is fetched synchronously through LiveFetchCallable.call, and the
                // unchecked cast relies on that call yielding a PagedResult of LiveDetail.
                publishProgress((PagedResult<LiveDetail>) new LiveFetchCallable(context, client, id).call());
            }
        } catch (ErrorCode error) {
            return error;
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(PagedResult<LiveDetail>... results) {
        // Each publishProgress call passes exactly one result, so only index 0 is read.
        callback.onResult(results[0]);
    }

    @Override
    protected void onPostExecute(ErrorCode error) {
        // A null error means every id was fetched; no completion call is made in that case.
        if (error != null) {
            callback.onError(error);
        }
    }
}
