package jp.solveren.android.sdk.ui.portal;

/**
 * {@link TabPanel} のタブです。
 */
enum TabType {
    ONAIR_LIVES,
    CLOSED_LIVES
}
