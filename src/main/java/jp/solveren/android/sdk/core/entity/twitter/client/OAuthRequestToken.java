package jp.solveren.android.sdk.core.entity.twitter.client;

import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;

/**
 * 許可を待つリクエストトークンと、ユーザーに見せる認可ページのアドレスです。
 */
public final class OAuthRequestToken implements OAuthCredentials {
    private final String token;
    private final String tokenSecret;
    private final String authorizationUrl;

    OAuthRequestToken(String token, String tokenSecret, String authorizationUrl) {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.authorizationUrl = authorizationUrl;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    /**
     * @return 認可ページが許可の後に開くアドレスなら true
     */
    public boolean isCallback(String url) {
        return url.startsWith(DefaultTwitterClient.CALLBACK_URL);
    }
}
