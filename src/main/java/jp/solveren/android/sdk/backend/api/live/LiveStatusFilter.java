/*
 * Search filter for a program's state; ON_AIR is its only constant.
 */
package jp.solveren.android.sdk.backend.api.live;

/**
 * 検索する番組の状態です。null はすべての状態です。
 */
public enum LiveStatusFilter {
    ON_AIR
}
