/*
 * Lets callers, such as TabPanel, reload a portal page without knowing its type.
 */
package jp.solveren.android.sdk.ui.portal;

/**
 * ポータルのページで、表示中に読み込み直せるものです。
 */
interface RefreshableView {
    void refresh();
}
