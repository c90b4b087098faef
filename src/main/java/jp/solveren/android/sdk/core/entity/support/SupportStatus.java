/*
 * Whether the device can broadcast live: supported or not.
 */
package jp.solveren.android.sdk.core.entity.support;

/**
 * 端末が生放送の配信に対応しているかどうかです。
 */
public enum SupportStatus {
    SUPPORTED,
    UNSUPPORTED
}
