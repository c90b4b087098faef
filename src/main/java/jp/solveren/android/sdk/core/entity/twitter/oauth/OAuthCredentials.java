/*
 * Token and secret pair that DefaultTwitterClient signs requests with.
 */
package jp.solveren.android.sdk.core.entity.twitter.oauth;

/**
 * OAuth のアクセストークンとシークレットです。
 */
public interface OAuthCredentials {
    String getToken();

    String getTokenSecret();
}
