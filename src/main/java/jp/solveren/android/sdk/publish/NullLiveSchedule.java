/*
 * Placeholder CommunityInfo made by NullLiveInfo.getCommunity, with empty strings for id, name,
 * description and thumbnail.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.core.api.live.ListTargetType;

final class NullLiveSchedule implements CommunityInfo {
    final NullLiveInfo owner;

    NullLiveSchedule(NullLiveInfo owner) {
        this.owner = owner;
    }

    @Override
    public final String getId() {
        return "";
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final String getDescription() {
        return "";
    }

    @Override
    public final String getThumbnailUrl() {
        return "";
    }

    @Override
    public final ListTargetType getTargetType() {
        // Returns null rather than a ListTargetType value, so callers must check it.
        return null;
    }
}
