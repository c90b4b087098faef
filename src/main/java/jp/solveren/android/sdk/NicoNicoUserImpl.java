/*
 * Immutable user profile holding an id, a nickname, two thumbnail URLs and a premium flag. It is
 * built either from those values directly or from a UserInfo, and the getters return the stored
 * values unchanged.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.client.api.user.UserAccountType;
import jp.solveren.android.sdk.client.api.user.UserInfo;

public final class NicoNicoUserImpl implements NicoNicoUser {
    private final String nickName;
    private final String thumbnailSmallURL;
    private final String thumbnailURL;
    private final String userId;
    private final boolean premium;

    /**
     * No argument is checked, so null strings are stored and returned as they are.
     */
    public NicoNicoUserImpl(final String userId, final String nickName, final String thumbnailSmallURL,
            final String thumbnailURL, final boolean premium) {
        this.userId = userId;
        this.nickName = nickName;
        this.thumbnailSmallURL = thumbnailSmallURL;
        this.thumbnailURL = thumbnailURL;
        this.premium = premium;
    }

    /**
     * Premium is true only when the account type equals UserAccountType.PREMIUM; every other type,
     * including null, gives false. A null user throws NullPointerException.
     */
    public NicoNicoUserImpl(final UserInfo user) {
        this(user.getId(), user.getNickname(), user.getSmallThumbnailUrl(), user.getThumbnailUrl(),
                user.getAccountType() == UserAccountType.PREMIUM);
    }

    @Override
    public final String getNickName() {
        return nickName;
    }

    @Override
    public final String getThumbnailSmallURL() {
        return thumbnailSmallURL;
    }

    @Override
    public final String getThumbnailURL() {
        return thumbnailURL;
    }

    @Override
    public final String getUserId() {
        return userId;
    }

    @Override
    public final boolean isPremium() {
        return premium;
    }
}
