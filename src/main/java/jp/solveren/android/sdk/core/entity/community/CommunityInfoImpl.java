/*
 * Immutable CommunityInfo whose equality goes by ID and target type, so a community and a channel
 * with the same ID stay distinct.
 */
package jp.solveren.android.sdk.core.entity.community;

import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;

/**
 * コミュニティの情報です。ID と種類が同じなら等しいとみなします。
 */
public final class CommunityInfoImpl implements CommunityInfo {
    private final String id;
    private final String name;
    private final String thumbnailUrl;
    private final ListTargetType targetType;

    public CommunityInfoImpl(String id, String name, String thumbnailUrl, ListTargetType targetType) {
        this.id = id;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.targetType = targetType;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public ListTargetType getTargetType() {
        return targetType;
    }

    @Override
    public boolean equals(Object other) {
        // Any CommunityInfo implementation can compare equal, not just this class; null and other
        // types give false.
        if (!(other instanceof CommunityInfo)) {
            return false;
        }
        CommunityInfo community = (CommunityInfo) other;
        return id.equals(community.getId()) && targetType == community.getTargetType();
    }

    @Override
    public int hashCode() {
        // Only the ID is hashed, which stays consistent with equals because equal objects share an
        // ID; e.g. COMMUNITY and CHANNEL entries with ID "x" hash alike but are unequal.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // The text form is just the name.
        return name;
    }
}
