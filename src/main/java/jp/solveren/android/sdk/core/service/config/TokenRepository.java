/*
 * Declares saving, checking, reading and clearing a token of type T.
 */
package jp.solveren.android.sdk.core.service.config;

/**
 * トークンを保存、読出しするリポジトリです。
 */
public interface TokenRepository<T> {
    void saveToken(T token);

    boolean hasToken();

    T getToken();

    void clearToken();
}
