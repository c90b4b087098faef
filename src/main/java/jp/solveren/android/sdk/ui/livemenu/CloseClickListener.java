/*
 * Forwards a tap on the menu's close button to the owner's listener as close(), and does nothing
 * while no listener is set.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.ui.ClickListenerBase;

final class CloseClickListener extends ClickListenerBase {
    final LiveMenuView owner;

    CloseClickListener(final LiveMenuView owner, final ClickListenerBase.ClickHandlerListener listener) {
        super(listener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(View v) {
        if (owner.listener != null) {
            owner.listener.close();
        }
    }
}
