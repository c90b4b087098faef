package jp.solveren.android.sdk.backend.api.live;

/**
 * 検索語を探す場所です。
 */
public enum SearchTarget {
    /** タイトル、説明とタグ */
    KEYWORD_AND_TAG
}
