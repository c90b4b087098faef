/*
 * Read-only view of a community or channel, where getTargetType tells which one.
 */
package jp.solveren.android.sdk.core.model.live;

import jp.solveren.android.sdk.core.api.live.ListTargetType;

/**
 * コミュニティまたはチャンネルの情報です。
 */
public interface CommunityInfo {
    String getId();

    String getName();

    String getDescription();

    String getThumbnailUrl();

    ListTargetType getTargetType();
}
