/*
 * Read-only view of a user's profile, member type and the channel IDs they can broadcast on;
 * UserInfoData implements it from the account API response.
 */
package jp.solveren.android.sdk.client.api.user;

import java.util.List;

/**
 * ユーザーの情報です。
 */
public interface UserInfo {
    String getId();

    String getNickname();

    String getSmallThumbnailUrl();

    String getThumbnailUrl();

    String getPageUrl();

    UserAccountType getAccountType();

    /**
     * @return ユーザーが放送できるチャンネル
     */
    Channels getChannels();

    /**
     * ユーザーのチャンネルです。
     */
    interface Channels {
        List<String> getIds();
    }
}
