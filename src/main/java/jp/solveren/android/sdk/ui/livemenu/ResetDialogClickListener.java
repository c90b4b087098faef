package jp.solveren.android.sdk.ui.livemenu;

import android.content.DialogInterface;

/**
 * Every button calls onSettingsReset, since which is ignored. Nothing happens when the menu
 * has no callback.
 */
final class ResetDialogClickListener implements DialogInterface.OnClickListener {

    final LiveMenuHolder owner;

    ResetDialogClickListener(LiveMenuHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.menu.callback != null) {
            owner.menu.callback.onSettingsReset();
        }
    }
}
