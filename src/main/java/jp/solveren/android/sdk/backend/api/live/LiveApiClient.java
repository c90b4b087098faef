/*
 * Builds portal queries from name and value pairs, sends them through the repository with the
 * session, and turns the reply's items array into LiveProgram objects. All public methods funnel
 * into get. The two ranking methods share one path and differ only by the period pair.
 */
package jp.solveren.android.sdk.backend.api.live;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.backend.api.error.client.ResponseParseException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.util.StringUtil;

/**
 * ポータルの番組一覧 API を HTTP で呼び出します。絞り込みは null のものを送りません。
 */
public final class LiveApiClient implements LiveApi {
    private final LiveCreateRepository repository;
    private final LiveSession session;

    public LiveApiClient(LiveCreateRepository repository, LiveSession session) {
        this.repository = repository;
        this.session = session;
    }

    @Override
    public PagedResult<LiveProgram> getProviderRanking(String title, ProviderType providerType, SortKey sortKey,
            int page, int pageSize) throws ErrorCode {
        // For title "app", a null provider, page 1 and size 20, the pairs sent are title, sort,
        // page=1 and size=20; provider is dropped because it is null.
        return new PagedResult<LiveProgram>(get("/api/live/portal/ranking",
                "title", title, "provider", providerType, "sort", sortKey, "page", page, "size", pageSize));
    }

    @Override
    public PagedResult<LiveProgram> getPeriodRanking(String title, ProviderType providerType, SortKey sortKey,
            SortPeriod period, int page, int pageSize) throws ErrorCode {
        return new PagedResult<LiveProgram>(get("/api/live/portal/ranking", "title", title,
                "provider", providerType, "sort", sortKey, "period", period, "page", page, "size", pageSize));
    }

    @Override
    public PagedResult<LiveProgram> searchLives(String keyword, String query, ProviderType providerType,
            LiveStatusFilter status, SearchTarget target, CategoryFilter category, FeatureFilter feature,
            TagFilter tag, int page, int limit) throws ErrorCode {
        return new PagedResult<LiveProgram>(get("/api/live/portal/search", "keyword", keyword, "query", query,
                "provider", providerType, "status", status, "target", target, "page", page, "size", limit));
    }

    @Override
    public PagedResult<LiveDetail> findByLiveId(String liveId) throws ErrorCode {
        // get returns List<LiveProgram>, which generics do not accept as List<LiveDetail>. Copying
        // into a new ArrayList<LiveDetail> works because LiveProgram extends LiveDetail.
        return new PagedResult<LiveDetail>(new ArrayList<LiveDetail>(get("/api/live/portal/programs", "liveId", liveId)));
    }

    @Override
    public PagedResult<LiveDetail> findByProviderId(String providerId) throws ErrorCode {
        return new PagedResult<LiveDetail>(new ArrayList<LiveDetail>(get("/api/live/portal/programs",
                "providerId", providerId)));
    }

    /**
     * @param params 名前と値を交互に。値が null の組は送りません
     */
    private List<LiveProgram> get(String path, Object... params) throws ErrorCode {
        Map<String, String> query = new LinkedHashMap<String, String>();
        // Steps two at a time over names and values. An odd-length array throws
        // ArrayIndexOutOfBoundsException, and a name that is not a String throws
        // ClassCastException.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                // Ints become decimal text and other objects go through toString. A repeated name
                // replaces the earlier value but keeps that value's position in the LinkedHashMap.
                query.put((String) params[i], String.valueOf(params[i + 1]));
            }
        }
        List<LiveProgram> programs = new ArrayList<LiveProgram>();
        try {
            JSONArray items = repository.get(session, StringUtil.appendQuery(session.getServiceConfig().getLiveApiUrl(path),
                    query)).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                programs.add(new LiveProgram(item.getString("id"), item.getString("title"), item.getInt("viewCount")));
            }
        } catch (JSONException e) {
            // A missing items array, or an item without id, title or an integer viewCount, lands
            // here. Programs already parsed are discarded.
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
        return programs;
    }
}
