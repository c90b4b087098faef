/*
 * Runs a live search in the background and reports one page of results to a LiveListCallback. The
 * constructor captures every filter, plus a limit fixed to ProgramsPanel.PAGE_SIZE. doInBackground
 * calls searchLives matching both keyword and tag, and onPostExecute passes on the page with no
 * earlier list. A failing search stores its ErrorCode and cancels the task, so that onCancelled,
 * on the main thread, hands the error to onError instead of a result being delivered.
 */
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

final class KeywordSearchTask extends AsyncTask {

    KeywordSearchTask(LiveSession client, String keyword,
             String query, ProviderType providerType, LiveStatusFilter status,
             CategoryFilter category, FeatureFilter feature, TagFilter tag, int page,
            LiveListCallback callback) {
        this.client = client;
        this.keyword = keyword;
        this.query = query;
        this.providerType = providerType;
        this.status = status;
        this.category = category;
        this.feature = feature;
        this.tag = tag;
        this.page = page;
        this.limit = ProgramsPanel.PAGE_SIZE;
        this.callback = callback;
    }

    final LiveSession client;

    /**
     * PortalDataLoader.loadKeywordSearch sets this to the title of the publish singleton. It is
     * passed as the first search argument, ahead of the user's query.
     */
    final String keyword;

    final String query;

    final ProviderType providerType;

    final LiveStatusFilter status;

    final CategoryFilter category;

    final FeatureFilter feature;

    final TagFilter tag;

    final int page;

    final int limit;

    final LiveListCallback callback;

    private ErrorCode error;

    private PagedResult<LiveProgram> fetchKeywordResults() {

        PagedResult<LiveProgram> result = null;
        try {
            // The search target is fixed here, so callers cannot choose it. Every other filter,
            // and the page, is passed exactly as the caller gave it.
            result = PortalDataLoader.createLiveApi(this.client).searchLives(this.keyword,
                    this.query, this.providerType, this.status, SearchTarget.KEYWORD_AND_TAG,
                    this.category, this.feature, this.tag, this.page, this.limit);
        } catch (ErrorCode e) {
            this.error = e;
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
        if (this.error != null) {
            this.callback.onError(this.error);
        }
        this.error = null;
    }

    @Override
    protected void onPostExecute(Object result) {
        PagedResult results = (PagedResult) result;
        // Passing null signals that no earlier list exists, so a callback that merges lists adds
        // only the fetched items.
        this.callback.onLivesLoaded(null, results);
    }
}
