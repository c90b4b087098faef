/*
 * Second stage of the provider-ranking load. It holds the request parameters, and when it is given
 * an earlier list (null when no initial fetch ran) it starts a CommunityRankingTask, which fetches
 * the ranking page and reports both lists to the callback.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.ProviderType;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveListCallback;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.ResultCallback;

final class CommunityRankingLoader implements ResultCallback<LiveProgram> {

    final LiveSession client;

    final ProviderType type;

    final int page;

    final int pageSize;

    final LiveListCallback callback;

    CommunityRankingLoader(LiveSession client, ProviderType type, int page, int pageSize,
            LiveListCallback callback) {
        this.client = client;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onResult(List<LiveProgram> items) {
        // A new task is built on each call, because an AsyncTask instance can be executed only
        // once.
        new CommunityRankingTask(this, items).execute();

    }
}
