package jp.solveren.android.sdk.backend.api.live;

/**
 * 検索のタグの絞り込みです。SDK は絞り込まないので null だけを渡します。
 */
public enum TagFilter {
}
