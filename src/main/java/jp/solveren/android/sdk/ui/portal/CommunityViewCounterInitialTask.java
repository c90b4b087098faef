/*
 * Background fetch of page 1 of the period ranking of channel-provided programmes sorted by view
 * counter, whose items are handed to next.onResult on the UI thread. A failure is caught in
 * doInBackground, stored in error, and the task is cancelled, so onCancelled reports it to
 * callback.onError and onPostExecute never runs. The callback is used only for errors; a
 * successful result goes to next alone.
 */
package jp.solveren.android.sdk.ui.portal;

import android.os.AsyncTask;

import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.api.live.ProviderType;
import jp.solveren.android.sdk.backend.api.live.SortKey;
import jp.solveren.android.sdk.backend.api.live.SortPeriod;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveListCallback;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.ResultCallback;

/**
 * First fetch of a closed-lives ranking: the channels' lives of the period by viewers, which lead
 * the list; the next stage gets them.
 */
final class CommunityViewCounterInitialTask extends AsyncTask<Void, Void, PagedResult<LiveProgram>> {

    final LiveSession client;

    final SortPeriod period;

    final LiveListCallback callback;

    final ResultCallback<LiveProgram> next;

    private ErrorCode error;

    CommunityViewCounterInitialTask(LiveSession client, SortPeriod period, LiveListCallback callback,
            ResultCallback<LiveProgram> next) {
        this.client = client;
        this.period = period;
        this.callback = callback;
        this.next = next;
    }

    @Override
    protected PagedResult<LiveProgram> doInBackground(Void... params) {
        PagedResult<LiveProgram> result = null;
        try {
            // Page 1 with ProgramsPanel.PAGE_SIZE, that is 10 entries, is fixed; only the period
            // comes from the caller.
            result = PortalDataLoader.createLiveApi(client).getPeriodRanking(NicoNico.getInstance().getTitle(),
                    ProviderType.CHANNEL, SortKey.VIEW_COUNTER, this.period, 1, ProgramsPanel.PAGE_SIZE);
        } catch (ErrorCode e) {
            // The error is stored before cancel so onCancelled can report it.
            this.error = e;
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute once
            // doInBackground has returned null.
            cancel(true);
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        // A cancel from outside leaves error null, so no callback is told.
        if (this.error != null) {
            this.callback.onError(this.error);
        }
        // Clearing the field leaves nothing to report on a later onCancelled.
        this.error = null;
    }

    @Override
    protected void onPostExecute(PagedResult<LiveProgram> result) {
        // onPostExecute runs only when no ErrorCode was thrown; just the item list goes on, and
        // the paging data of this first fetch is dropped.
        next.onResult(result.getItems());
    }
}
