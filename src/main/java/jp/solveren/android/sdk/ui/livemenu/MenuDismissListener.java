/*
 * Forwards every dismiss of the PopupWindow it is registered on to the owning LiveMenu's
 * onDismissed.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.widget.PopupWindow;

final class MenuDismissListener implements PopupWindow.OnDismissListener {

    final LiveMenu owner;

    MenuDismissListener(LiveMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.onDismissed();
    }
}
