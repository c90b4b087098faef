package jp.solveren.android.sdk.domain.userinfo;

import android.content.Context;

import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.common.model.user.UserInfoData;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;

/**
 * ユーザーの情報を保存、読出しするリポジトリです。
 */
public final class ArchivedUserInfoRepository implements UserInfoRepository {

    private final PreferenceStore store;

    /**
     * コンストラクター
     * 
     * @param context
     *            アプリケーションまたはアクティビティコンテキスト
     */
    public ArchivedUserInfoRepository(Context context) {
        store = new PreferenceStore(context, PreferenceStore.PreferenceFile.ARCHIVED_USER_INFO);
    }

    /**
     * @return ユーザーの情報を取得します。
     */
    @Override
    public UserInfo load() {

        // Each key is read with an empty string (the channels with an empty list) as the default, and
        // the key names must match the ones written in save.
        String nickname = store.getString("nickname", "");
        String niconicoId = store.getString("niconicoid", "");
        String smallThumbnailUrl = store.getString("smallthumbnailurl", "");
        String thumbnailUrl = store.getString("thumbnailurl", "");
        // The premium flag is kept as text, as save writes getAccountType().toString(); UserInfoData
        // receives it still as a string.
        String isPremium = store.getString("ispremium", "");

        return new UserInfoData(nickname, niconicoId, smallThumbnailUrl, thumbnailUrl, isPremium,
                store.getStringList("channelids"));
    }

    /**
     * ユーザーの情報を保存します。
     * 
     * @param userInfo
     *            ユーザーの情報
     */
    @Override
    public void save(UserInfo userInfo) {

        PreferenceStore.PreferenceEditor editor = store.edit();
        editor.putString("nickname", userInfo.getNickname());
        editor.putString("niconicoid", userInfo.getId());
        editor.putString("smallthumbnailurl", userInfo.getSmallThumbnailUrl());
        editor.putString("thumbnailurl", userInfo.getThumbnailUrl());
        // getAccountType() must not return null here, or toString throws NullPointerException before
        // apply is reached.
        editor.putString("ispremium", userInfo.getAccountType().toString());
        editor.putStringList("channelids", userInfo.getChannels().getIds());
        // All six keys go through the one editor, and apply is called once after the last put.
        editor.apply();
    }
}
