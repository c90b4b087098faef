package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

/**
 * 入力エラーのダイアログを閉じて、入力に戻ります。
 */
final class InputErrorDialogListener implements DialogInterface.OnClickListener {

    InputErrorDialogListener(LiveCreateViewController controller) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog dismisses itself; the form stays as it was.
    }
}
