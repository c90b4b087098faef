package jp.solveren.android.sdk.core.entity.app;

/**
 * アプリを識別する、SDK の初期化で渡されたクライアントの情報です。
 */
public interface AppConfig {
    /**
     * @return クライアント ID
     */
    String getClientId();

    /**
     * @return クライアントシークレット
     */
    String getClientSecret();
}
