package jp.solveren.android.sdk.backend.api.live;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * ポータルの番組一覧 API です。title と keyword にはアプリのタイトル（クライアント ID）を渡し、
 * そのアプリから配信された番組だけを対象にします。ページは 1 から数えます。
 */
public interface LiveApi {

    /**
     * @return 放送中の番組を来場者数の多い順に
     */
    PagedResult<LiveProgram> getProviderRanking(String title, ProviderType providerType, SortKey sortKey,
            int page, int pageSize) throws ErrorCode;

    /**
     * @return 期間内に始まって終了した番組を来場者数の多い順に
     */
    PagedResult<LiveProgram> getPeriodRanking(String title, ProviderType providerType, SortKey sortKey,
            SortPeriod period, int page, int pageSize) throws ErrorCode;

    /**
     * @param query 対象の中で探す語。空ならすべて
     * @param providerType null ならすべての提供元
     * @param status null ならすべての状態
     */
    PagedResult<LiveProgram> searchLives(String keyword, String query, ProviderType providerType,
            LiveStatusFilter status, SearchTarget target, CategoryFilter category, FeatureFilter feature,
            TagFilter tag, int page, int limit) throws ErrorCode;

    /**
     * @return その番組だけ
     */
    PagedResult<LiveDetail> findByLiveId(String liveId) throws ErrorCode;

    /**
     * @return そのコミュニティかチャンネルで放送中の番組
     */
    PagedResult<LiveDetail> findByProviderId(String providerId) throws ErrorCode;
}
