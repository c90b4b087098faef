/*
 * Second stage of the community view-count ranking load. It keeps the period, the page and a page
 * size fixed to ProgramsPanel.PAGE_SIZE, and on receiving the earlier list (null when no initial
 * fetch ran) it starts a CommunityViewCounterTask with it.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.SortPeriod;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveListCallback;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.ResultCallback;

final class CommunityViewCounterLoader implements ResultCallback<LiveProgram> {

    final LiveSession client;

    final SortPeriod period;

    final int page;

    final int pageSize;

    final LiveListCallback callback;

    CommunityViewCounterLoader(LiveSession client,  
             SortPeriod period, int page,
            LiveListCallback callback) {
        this.client = client;
        this.period = period;
        this.page = page;
        // Unlike CommunityRankingLoader, the size is not a constructor parameter, so every request
        // from here uses the panel's page size.
        this.pageSize = ProgramsPanel.PAGE_SIZE;
        this.callback = callback;
    }

    @Override
    public void onResult(List<LiveProgram> items) {
        new CommunityViewCounterTask(this, items).execute();

    }
}
