/*
 * A request token from the first OAuth step plus the authorization page URL; it extends OAuthToken
 * so authorize can sign with it, and only this package can create one.
 */
package jp.solveren.android.sdk.core.entity.twitter.client;

import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthToken;

/**
 * 許可を待つリクエストトークンと、ユーザーに見せる認可ページのアドレスです。
 */
public final class OAuthRequestToken extends OAuthToken {
    private final String authorizationUrl;

    OAuthRequestToken(String token, String tokenSecret, String authorizationUrl) {
        super(token, tokenSecret);
        this.authorizationUrl = authorizationUrl;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    /**
     * @return 認可ページが許可の後に開くアドレスなら true
     */
    public boolean isCallback(String url) {
        // A prefix test, so a callback that carries query fields still matches; url must not be
        // null.
        return url.startsWith(DefaultTwitterClient.CALLBACK_URL);
    }
}
