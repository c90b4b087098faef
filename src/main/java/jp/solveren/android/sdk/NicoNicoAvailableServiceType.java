/*
 * Services a feature set can report as available; LIVE is the only value.
 */
package jp.solveren.android.sdk;

/**
 * 利用可能なサービスの種類です。
 */
public enum NicoNicoAvailableServiceType {
    LIVE
}
