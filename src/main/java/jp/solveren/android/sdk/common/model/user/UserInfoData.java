/*
 * Immutable user profile that implements UserInfo and turns the account type name into a
 * UserAccountType once, at construction.
 */
package jp.solveren.android.sdk.common.model.user;

import java.util.List;

import jp.solveren.android.sdk.client.api.user.UserAccountType;
import jp.solveren.android.sdk.client.api.user.UserInfo;

/**
 * 保存されていたユーザーの情報です。
 */
public final class UserInfoData implements UserInfo {
    private final String nickname;
    private final String id;
    private final String smallThumbnailUrl;
    private final String thumbnailUrl;
    private final UserAccountType accountType;
    private final List<String> channelIds;

    /**
     * @param accountType 会員種別の名前。空やほかの文字列は一般会員とします。
     * @param channelIds ユーザーのチャンネルの ID
     */
    public UserInfoData(String nickname, String id, String smallThumbnailUrl, String thumbnailUrl, String accountType,
            List<String> channelIds) {
        this.nickname = nickname;
        this.id = id;
        this.smallThumbnailUrl = smallThumbnailUrl;
        this.thumbnailUrl = thumbnailUrl;
        // Only an exact, case-sensitive match chooses PREMIUM: "PREMIUM" gives PREMIUM, while
        // "premium", an empty string or null give REGULAR, since equals is called on the
        // constant's name.
        this.accountType = UserAccountType.PREMIUM.name().equals(accountType) ? UserAccountType.PREMIUM : UserAccountType.REGULAR;
        // The list is kept as passed, without a copy.
        this.channelIds = channelIds;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getSmallThumbnailUrl() {
        return smallThumbnailUrl;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getPageUrl() {
        // No page URL is stored, so every instance returns the same fixed empty string.
        return "";
    }

    @Override
    public UserAccountType getAccountType() {
        return accountType;
    }

    @Override
    public Channels getChannels() {
        // Each call makes a new Channels wrapper, but every wrapper returns the one list held by
        // this object.
        return new Channels() {
            @Override
            public List<String> getIds() {
                return channelIds;
            }
        };
    }
}
