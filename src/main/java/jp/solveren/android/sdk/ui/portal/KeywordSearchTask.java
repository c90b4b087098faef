package jp.solveren.android.sdk.ui.portal;

import android.os.AsyncTask;

import jp.solveren.android.sdk.backend.api.live.CategoryFilter;
import jp.solveren.android.sdk.backend.api.live.FeatureFilter;
import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.LiveStatusFilter;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.api.live.ProviderType;
import jp.solveren.android.sdk.backend.api.live.SearchTarget;
import jp.solveren.android.sdk.backend.api.live.TagFilter;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveListCallback;

/**
 * Runs searchLives off the main thread. An ErrorCode cancels the task, so the result goes to
 * onCancelled instead of onPostExecute.
 */
final class KeywordSearchTask extends AsyncTask {

    KeywordSearchTask(LiveSession client, String search,
             String sort, ProviderType sortOrder, LiveStatusFilter onAir,
             CategoryFilter tagOnly, FeatureFilter feature, TagFilter categoryTagOnly, int exclude,
            LiveListCallback callback) {
        super();
        this.client = client;
        this.keyword = search;
        this.sortKey = sort;
        this.sortOrder = sortOrder;
        this.filter = onAir;
        this.tagFilter = tagOnly;
        this.pageSize = feature;
        this.range = categoryTagOnly;
        this.page = exclude;
        // Every keyword search asks for 10 results.
        this.limit = 10;
        this.callback = callback;
    }

    final LiveSession client;

    final String keyword;

    final String sortKey;

    final ProviderType sortOrder;

    final LiveStatusFilter filter;

    final CategoryFilter tagFilter;

    final FeatureFilter pageSize;

    final TagFilter range;

    final int page;

    final int limit;

    final LiveListCallback callback;

    private ErrorCode error;

    private PagedResult<LiveProgram> fetchKeywordResults() {

        PagedResult<LiveProgram> result = null;
        try {
            // The search target is always KEYWORD_AND_TAG.
            result = PortalDataLoader.createLiveApi(this.client).searchLives(this.keyword,
                    this.sortKey, this.sortOrder, this.filter, SearchTarget.KEYWORD_AND_TAG,
                    this.tagFilter, this.pageSize, this.range, this.page, this.limit);
        } catch (ErrorCode error1) {
            // The error is stored before cancelling so onCancelled can report it.
            this.error = error1;
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a failure is
            // never reported as a result.
            cancel(true);
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchKeywordResults();
    }

    @Override
    protected void onCancelled() {
        // A cancel with no stored error reports nothing to the callback.
        if (this.error != null) {
            this.callback.onError(this.error);
        }
        // It is cleared after reporting so the error is delivered only once.
        this.error = null;
    }

    @Override
    protected void onPostExecute(Object result) {
        PagedResult results = (PagedResult) result;
        // A keyword search has no earlier items, so null is passed and the callbacks use only the
        // fetched page.
        this.callback.onLivesLoaded(null, results);
    }
}
