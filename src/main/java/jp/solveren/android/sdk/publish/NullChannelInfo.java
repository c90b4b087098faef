/*
 * Placeholder UserInfo that NullNicoNico.getChannelInfo creates anew on each call. It gives the
 * disabled instance user data with no identity and no page or image links.
 */
package jp.solveren.android.sdk.publish;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.client.api.user.UserAccountType;
import jp.solveren.android.sdk.client.api.user.UserInfo;

/**
 * Empty UserInfo. Every string getter returns an empty string, never null, and the account type is
 * always REGULAR, with no channels.
 */
final class NullChannelInfo implements UserInfo {
    final NullNicoNico owner;

    NullChannelInfo(NullNicoNico owner) {
        this.owner = owner;
    }

    @Override
    public final String getId() {
        return "";
    }

    @Override
    public final String getNickname() {
        return "";
    }

    @Override
    public final String getSmallThumbnailUrl() {
        return "";
    }

    @Override
    public final String getThumbnailUrl() {
        return "";
    }

    @Override
    public final String getPageUrl() {
        return "";
    }

    @Override
    public final UserAccountType getAccountType() {
        return UserAccountType.REGULAR;
    }

    @Override
    public final Channels getChannels() {
        // Each call makes a new Channels, and each getIds call makes a new mutable empty list. A
        // caller adding to that list affects nothing else.
        return new Channels() {
            @Override
            public List<String> getIds() {
                return new ArrayList<String>();
            }
        };
    }
}
