package jp.solveren.android.sdk.ui;

/**
 * 番組作成ダイアログ（LiveDialog）から、配信の準備ができた番組と共有の失敗を受け取ります。
 */
public interface DialogListener extends LiveViewControllerManager {
}
