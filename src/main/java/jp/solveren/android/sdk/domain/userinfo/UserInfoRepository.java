/*
 * Loads and saves the user's UserInfo; implementations choose the storage.
 */
package jp.solveren.android.sdk.domain.userinfo;

import jp.solveren.android.sdk.client.api.user.UserInfo;

/**
 * ユーザーの情報を保存、読出しするリポジトリです。
 */
public interface UserInfoRepository {
    UserInfo load();

    void save(UserInfo userInfo);
}
