/*
 * Outcome of sending stream settings: success, error, or update required.
 */
package jp.solveren.android.sdk.core.model.config;

/**
 * 配信設定の送信の状態です。
 */
public enum GadgetState {
    OK,
    ERROR,
    UPDATE_REQUIRED
}
