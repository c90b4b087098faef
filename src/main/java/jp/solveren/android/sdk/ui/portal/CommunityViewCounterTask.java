/*
 * Fetches one page of the period ranking for community providers, sorted by view counter, in the
 * background, using the loader's period, page and page size. On success, the earlier list and the
 * page go to the loader's callback. On an ErrorCode, the error is kept and the task cancels
 * itself, so onCancelled rather than onPostExecute delivers it to onError.
 */
package jp.solveren.android.sdk.ui.portal;

import android.os.AsyncTask;

import java.util.List;

import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.api.live.ProviderType;
import jp.solveren.android.sdk.backend.api.live.SortKey;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.publish.NicoNico;

final class CommunityViewCounterTask extends AsyncTask {

    final CommunityViewCounterLoader loader;

    CommunityViewCounterTask(CommunityViewCounterLoader loader, List items) {
        this.loader = loader;
        this.items = items;
    }

    final List items;

    private ErrorCode error;

    private PagedResult<LiveProgram> fetchViewCounters() {

        PagedResult<LiveProgram> result = null;
        try {
            result = PortalDataLoader.createLiveApi(this.loader.client).getPeriodRanking(NicoNico.getInstance()
                    .getTitle(), ProviderType.COMMUNITY, SortKey.VIEW_COUNTER, this.loader.period,
                    this.loader.page,
                    this.loader.pageSize);
        } catch (ErrorCode e) {
            this.error = e;
            // Calling cancel(true) after the API call has returned only marks the task.
            // doInBackground still returns null, but the framework then skips onPostExecute.
            cancel(true);
        }

        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchViewCounters();
    }

    @Override
    protected void onCancelled() {
        if (this.error != null) {
            this.loader.callback.onError(this.error);
        }
        this.error = null;

    }

    @Override
    protected void onPostExecute(Object result) {
        PagedResult results = (PagedResult) result;
        this.loader.callback.onLivesLoaded(this.items, results);
    }
}
