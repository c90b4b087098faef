/*
 * Routes the load-error dialog's buttons to the view's listener: the positive button retries, and
 * any other button closes the screen.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * 読み込みのエラーダイアログのボタンです。やり直しは最初から読み込み直し、もう一方は画面を閉じます。
 */
final class LoadErrorClickListener implements DialogInterface.OnClickListener {
    final LiveCreateView owner;

    LoadErrorClickListener(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no listener set, a click does nothing here.
        if (owner.viewListener == null) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.viewListener.onRetry();
        } else {
            owner.viewListener.onClose();
        }
    }
}
