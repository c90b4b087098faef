package jp.solveren.android.sdk.backend.api.live;

/**
 * 一覧の並び順です。
 */
public enum SortKey {
    /** 来場者数の多い順 */
    VIEW_COUNTER
}
