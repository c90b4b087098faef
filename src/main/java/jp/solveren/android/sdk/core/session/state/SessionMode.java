/*
 * Session operating modes; SdkSession always reports DEFAULT.
 */
package jp.solveren.android.sdk.core.session.state;

/**
 * セッションの動作モードです。
 */
public enum SessionMode {
    DEFAULT
}
