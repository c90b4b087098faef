/*
 * Click listener for the settings button of a LiveMenuView, forwarding to openSettings on the
 * view's listener, such as LiveMenuHolder.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.ui.ClickListenerBase;

/**
 * Opens the settings page through the listener.
 */
final class SettingButtonClickListener extends ClickListenerBase {
    final LiveMenuView owner;

    SettingButtonClickListener(final LiveMenuView owner, final ClickListenerBase.ClickHandlerListener listener) {
        super(listener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(final View v) {
        // A tap while no listener is set is ignored.
        if (owner.listener != null) {
            owner.listener.openSettings();
        }
    }
}
