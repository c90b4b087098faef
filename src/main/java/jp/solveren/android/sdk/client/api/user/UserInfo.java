package jp.solveren.android.sdk.client.api.user;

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
}
