/*
 * Main-button click handler that asks the view listener to cancel; with no listener set, the click
 * does nothing and no form state is saved.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.ui.ClickListenerBase;

/**
 * メインボタン押下時のリスナ。
 */
final class PrimaryClickHandler extends ClickListenerBase {
    final LiveCreateView owner;

    PrimaryClickHandler(LiveCreateView owner, ClickHandlerListener clickListener) {
        super(clickListener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(View v) {
        if (owner.viewListener != null) {
            owner.viewListener.onCancel();
        }
    }
}
