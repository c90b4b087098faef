/*
 * Holds the build-wide DEBUG flag, fixed at false; the class cannot be instantiated.
 */
package jp.solveren.android.sdk.base.common.config;

/**
 * ビルドの設定です。
 */
public final class DebugConfig {
    public static final boolean DEBUG = false;

    private DebugConfig() {
    }
}
