/*
 * Forwards a tap on the reset button to LiveMenuHolder.showResetDialog; the tap itself changes no
 * setting.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.ui.ClickListenerBase;

/**
 * 設定ページのリセットボタンで確認のダイアログを出します。
 */
final class ResetButtonClickListener extends ClickListenerBase {
    final LiveMenuHolder owner;

    ResetButtonClickListener(final LiveMenuHolder owner, final ClickListenerBase.ClickHandlerListener listener) {
        super(listener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(final View v) {
        owner.showResetDialog();
    }
}
