/*
 * A key listener for the content dialog that consumes every back-key event and lets all other keys
 * pass.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 戻るキーを ContentView#back() に渡します。一番上のパネルが処理しなければ画面を閉じ、最後の画面ならダイアログも閉じます。
 */
final class ContentKeyListener implements DialogInterface.OnKeyListener {

    final ContentDialog dialog;

    ContentKeyListener(ContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both the down and up events are consumed, but back() runs only on the up event, so one
        // press steps back once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.contentView.back();
        }
        return true;
    }
}
