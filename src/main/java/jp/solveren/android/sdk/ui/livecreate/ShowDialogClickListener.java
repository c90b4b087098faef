/*
 * Opens the selector's own dialog on any click of the view it is attached to, without checking
 * whether that dialog is already showing.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

/**
 * 専用ダイアログを開くようにするリスナー。
 */
final class ShowDialogClickListener implements View.OnClickListener {
    final SelectorView selectorView;

    ShowDialogClickListener(SelectorView selectorView) {
        this.selectorView = selectorView;
    }

    @Override
    public final void onClick(View v) {
        selectorView.dialog.show();
    }
}
