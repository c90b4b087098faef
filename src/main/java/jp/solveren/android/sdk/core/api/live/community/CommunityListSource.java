/*
 * Source of the communities the user can broadcast in; CommunityListSourceImpl reads them from the
 * live API.
 */
package jp.solveren.android.sdk.core.api.live.community;

import java.util.List;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;

/**
 * ユーザーが放送できるコミュニティを取得します。
 */
public interface CommunityListSource {
    List<CommunityInfo> getCommunities() throws ErrorCode;
}
