/*
 * Immutable token and secret pair; OAuthRequestToken extends it, and DefaultTwitterClient builds
 * one from the access-token answer before saving it.
 */
package jp.solveren.android.sdk.core.entity.twitter.oauth;

/**
 * OAuth のアクセストークンとシークレットの組です。
 */
public class OAuthToken implements OAuthCredentials {
    private final String token;
    private final String tokenSecret;

    public OAuthToken(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getTokenSecret() {
        return tokenSecret;
    }
}
