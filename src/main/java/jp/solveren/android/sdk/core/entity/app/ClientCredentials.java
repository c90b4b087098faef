/*
 * Twitter consumer key and secret; DefaultTwitterClient signs every request with them.
 */
package jp.solveren.android.sdk.core.entity.app;

/**
 * Twitter のコンシューマーキーとシークレットです。
 */
public interface ClientCredentials {
    String getConsumerKey();

    String getConsumerSecret();
}
