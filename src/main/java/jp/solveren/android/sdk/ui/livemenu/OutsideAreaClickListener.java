/*
 * Forwards a tap on the area outside the menu to the owner's listener as outsideAreaTapped(), and
 * does nothing while no listener is set.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.ui.ClickListenerBase;

final class OutsideAreaClickListener extends ClickListenerBase {
    final LiveMenuView owner;

    OutsideAreaClickListener(final LiveMenuView owner, final ClickListenerBase.ClickHandlerListener listener) {
        super(listener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(final View v) {
        if (owner.listener != null) {
            owner.listener.outsideAreaTapped();
        }
    }
}
