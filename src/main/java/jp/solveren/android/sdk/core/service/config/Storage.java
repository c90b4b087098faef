package jp.solveren.android.sdk.core.service.config;

/**
 * 設定ごとの状態の置き場です。
 */
public interface Storage {
}
