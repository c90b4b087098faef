/*
 * Handles the login dialog's button by asking the view listener to retry, reaching the form
 * through LoginCallback and then SessionListener; it does nothing without a listener.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * ログインを促すダイアログのボタン押下を処理するイベントリスナ。
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
    final LoginCallback owner;

    RetryClickListener(LoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.owner.owner.viewListener != null) {
            owner.owner.owner.viewListener.onRetry();
        }
    }
}
