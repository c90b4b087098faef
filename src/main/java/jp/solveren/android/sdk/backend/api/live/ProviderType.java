/*
 * Two kinds of program provider: COMMUNITY and CHANNEL.
 */
package jp.solveren.android.sdk.backend.api.live;

/**
 * 番組の提供元の種類です。
 */
public enum ProviderType {
    COMMUNITY,
    CHANNEL
}
