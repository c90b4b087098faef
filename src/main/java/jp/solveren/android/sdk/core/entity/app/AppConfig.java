package jp.solveren.android.sdk.core.entity.app;

/**
 * アプリの設定です。
 */
public interface AppConfig {
}
