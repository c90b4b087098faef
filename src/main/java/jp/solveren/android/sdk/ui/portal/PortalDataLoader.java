/*
 * Static entry points that start the portal's background loads. Ranking-style loads run in two
 * stages: a ResultCallback loader is built first, then either an initial task fetches an earlier
 * list and hands it to that loader, or the loader is called at once with null. The loader then
 * runs the main fetch task, which reports to the LiveListCallback. Keyword search skips the first
 * stage, and live lookups go through loadLives, whose LiveFetchCallable picks the lookup by id
 * prefix. Every task gets its own LiveApi from createLiveApi.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import jp.solveren.android.sdk.backend.api.live.CategoryFilter;
import jp.solveren.android.sdk.backend.api.live.FeatureFilter;
import jp.solveren.android.sdk.backend.api.live.LiveApi;
import jp.solveren.android.sdk.backend.api.live.LiveApiClient;
import jp.solveren.android.sdk.backend.api.live.LiveDetail;
import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.LiveStatusFilter;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.api.live.ProviderType;
import jp.solveren.android.sdk.backend.api.live.SortPeriod;
import jp.solveren.android.sdk.backend.api.live.TagFilter;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.publish.NicoNico;

/**
 * ニコニコ生放送の放送データ取得を行うクラスです。
 */
public final class PortalDataLoader {

    /**
     * Builds a new client with a new LiveCreateRepository on every call, so no API instance is
     * shared between tasks.
     */
    static LiveApi createLiveApi(LiveSession client) {
        return new LiveApiClient(new LiveCreateRepository(), client);
    }

    public static void loadRankingList(final LiveSession client, final int page, 
            boolean initialized, final LiveListCallback callback) {
        
        // The page size comes from ProgramsPanel.PAGE_SIZE inside RankingLoader, not from the
        // caller.
        ResultCallback<LiveProgram> loadCallback = new RankingLoader(client, page, callback);
        // When initialized is false, the loader starts right away with no earlier list. Otherwise
        // RankingInitialTask runs first and receives both the final callback and the loader.
        if (!initialized) {

            loadCallback.onResult(null);

        } else {
            new RankingInitialTask(client, callback, loadCallback).execute();
        }
    }

    public static void loadKeywordSearch(final LiveSession client, String query, 
            ProviderType providerType, LiveStatusFilter status, CategoryFilter category, 
            FeatureFilter feature, TagFilter tag, int page, LiveListCallback callback) {
        
        // The title of the publish singleton becomes the keyword for every search made through
        // here.
        String keyword = NicoNico.getInstance().getTitle();
        new KeywordSearchTask(client, keyword, query, providerType, status, category, feature, tag, page,
                callback).execute();
    }

    public static void loadCommunityRanking(final LiveSession client, final ProviderType type, final int page,int pageSize,
            boolean initialized, final LiveListCallback callback) {

        // チャンネルの場合は初回取得を行わない
        boolean needInitial = initialized;
        // For example, CHANNEL with initialized true still goes straight to the loader with null,
        // so only the ranking page is fetched.
        if (type == ProviderType.CHANNEL) {
            needInitial = false;
        }

        ResultCallback<LiveProgram> loadCallback = new CommunityRankingLoader(client, type, page, pageSize, callback);

        if (needInitial) {
            new RankingInitialTask(client, callback, loadCallback).execute();
        } else {

            loadCallback.onResult(null);
        }
    }

    public static void loadCommunityViewCounter(final LiveSession client,  
            final SortPeriod period, final int page,
            boolean initialized, final LiveListCallback callback) {
        ResultCallback<LiveProgram> loadCallback = new CommunityViewCounterLoader(client, period, page, callback);
        // Unlike loadCommunityRanking, the page size is not a parameter here, and the initial task
        // also receives the period.
        if (initialized) {
            new CommunityViewCounterInitialTask(client, period, callback, loadCallback).execute();

        } else {

            loadCallback.onResult(null);
        }
    }

    /**
     * Looks the ids up one after another off the main thread. Each result goes to the callback on
     * the main thread; the first error ends the look-ups and goes to onError.
     */
    public static void loadLives(Context context, LiveSession client, List<String> ids,
            LiveListResultCallback callback) {
        new LiveFetchTask(context, client, ids, callback).execute();
    }

    /**
     * 放送データの取得結果を受け渡すためのコールバックです。
     */
    public interface LiveListResultCallback {
        void onResult(PagedResult<LiveDetail> result);

        void onError(ErrorCode error);
    }

    /**
     * 放送一覧の取得結果を受け渡すためのコールバックです。
     */
    public interface LiveListCallback {

        void onLivesLoaded(List<LiveProgram> items, PagedResult<LiveProgram> meta);

        void onError(ErrorCode error);
    }

    /**
     * 先に取得した一覧を受け渡すためのコールバックです。
     */
    interface ResultCallback<T> {

        /**
         * Receives the list fetched by an initial task, or null when no initial fetch ran.
         */
        void onResult(List<T> results);
    }

    /**
     * Looks up a single id for the loadLives task. A failure surfaces as the ErrorCode thrown from
     * call.
     */
    static final class LiveFetchCallable implements Callable {
        LiveFetchCallable(Context context, LiveSession client, String liveId) {
            this.context = context;
            this.client = client;
            this.id = liveId;
        }

        final LiveSession client;

        final String id;

        final Context context;

        @Override
        public Object call() throws ErrorCode {
            
            // "lv" で始まるIDは放送IDとして取得する
            if (this.id.startsWith("lv")) {
                return PortalDataLoader.createLiveApi(client).findByLiveId(this.id);
            } else {
                return PortalDataLoader.createLiveApi(client).findByProviderId(this.id);
            }
        }
    }
}
