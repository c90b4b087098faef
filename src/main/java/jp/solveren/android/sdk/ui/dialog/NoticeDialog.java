/*
 * Holds only the listener contract for the notice shown before a program is created; the private
 * constructor blocks instances.
 */
package jp.solveren.android.sdk.ui.dialog;

/**
 * 番組作成の前に出すお知らせです。
 */
public final class NoticeDialog {
    private NoticeDialog() {
    }

    /**
     * お知らせのボタンを受け取ります。どちらのボタンでも先へ進みます。
     */
    public interface Listener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
