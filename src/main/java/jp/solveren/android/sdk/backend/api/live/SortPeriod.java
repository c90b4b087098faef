package jp.solveren.android.sdk.backend.api.live;

/**
 * 終了した番組のランキングの集計期間です。
 */
public enum SortPeriod {
    /** 直近の一日 */
    DAILY
}
