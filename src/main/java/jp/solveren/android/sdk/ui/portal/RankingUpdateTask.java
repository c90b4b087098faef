/*
 * Fetches one page of the community-provider ranking, sorted by viewer count, for the app title
 * that NicoNico reports. The request runs off the main thread, and the result goes to the loader's
 * callback together with the items gathered earlier. The page number and page size come from the
 * loader. If the request fails, the task cancels itself, so the error reaches the callback through
 * onCancelled and onPostExecute is not called.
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

/**
 * Second stage of a ranking: the communities' on-air lives by viewers, delivered with the earlier
 * items.
 */
final class RankingUpdateTask extends AsyncTask<Void, Void, PagedResult<LiveProgram>> {

    final RankingLoader loader;

    /**
     * Passed through unchanged as the first argument of onLivesLoaded, ahead of the fetched page.
     */
    final List<LiveProgram> items;

    /**
     * Written on the background thread and read in onCancelled on the main thread.
     */
    private ErrorCode error;

    RankingUpdateTask(RankingLoader loader, List<LiveProgram> items) {
        this.loader = loader;
        this.items = items;
    }

    @Override
    protected PagedResult<LiveProgram> doInBackground(Void... params) {
        // Stays null only when the call throws, and then the task is cancelled, so onPostExecute
        // never receives it.
        PagedResult<LiveProgram> result = null;
        try {
            result = PortalDataLoader.createLiveApi(this.loader.client).getProviderRanking(NicoNico.getInstance()
                    .getTitle(), ProviderType.COMMUNITY, SortKey.VIEW_COUNTER, this.loader.page, this.loader.pageSize);
        } catch (ErrorCode e) {
            // The error is stored before cancel so onCancelled can report it.
            this.error = e;
            cancel(true);
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        if (this.error != null) {
            this.loader.callback.onError(this.error);
        }
        // Cleared once reported, so the same error is not delivered twice.
        this.error = null;
    }

    @Override
    protected void onPostExecute(PagedResult<LiveProgram> result) {
        this.loader.callback.onLivesLoaded(this.items, result);
    }
}
