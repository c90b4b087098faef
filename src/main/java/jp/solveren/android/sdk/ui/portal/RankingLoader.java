/*
 * Second stage of the overall ranking load. It keeps the session, the page and a page size fixed
 * to ProgramsPanel.PAGE_SIZE, and for each earlier list it receives (null when no initial fetch
 * ran) it starts a RankingUpdateTask with that list and itself.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveListCallback;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.ResultCallback;

final class RankingLoader implements ResultCallback<LiveProgram> {

    final LiveSession client;

    final int page;

    final int pageSize;

    final LiveListCallback callback;

    RankingLoader(LiveSession client, int page, LiveListCallback callback) {
        this.client = client;
        this.page = page;
        this.pageSize = ProgramsPanel.PAGE_SIZE;
        this.callback = callback;
    }

    @Override
    public void onResult(List<LiveProgram> items) {

        new RankingUpdateTask(this, items).execute();

    }
}
