package jp.solveren.android.sdk.core.entity.twitter.client;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * Twitter のアカウント連携（OAuth 1.0a）とツイートです。
 */
public interface TwitterClient {

    /**
     * 連携の最初の一歩です。リクエストトークンをもらいます。
     */
    OAuthRequestToken getRequestToken() throws ErrorCode;

    /**
     * 認可ページで許可されたリクエストトークンをアクセストークンに替え、保存します。
     *
     * @param verifier 認可ページからコールバックに付いてきた oauth_verifier
     */
    void authorize(OAuthRequestToken requestToken, String verifier) throws ErrorCode;

    /**
     * 保存したアクセストークンでツイートします。
     */
    void tweet(String text) throws ErrorCode;
}
