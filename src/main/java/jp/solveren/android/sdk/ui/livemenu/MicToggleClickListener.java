/*
 * Click handling for the mic toggle of a LiveMenuView, gated on the record-audio runtime
 * permission, which is checked with the context cast to an Activity.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.base.util.PermissionUtil;
import jp.solveren.android.sdk.ui.ClickListenerBase;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;

/**
 * Switches the mic through the listener. Without the record-audio permission the toggle goes back
 * off and a dialog says why.
 */
final class MicToggleClickListener extends ClickListenerBase {
    final LiveMenuView owner;
    final Context context;

    MicToggleClickListener(final LiveMenuView owner, final ClickListenerBase.ClickHandlerListener listener,
            final Context context) {
        super(listener);
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected final void handleClick(final View v) {
        // With no listener set, a tap does nothing, not even the permission check.
        if (owner.listener != null) {
            // The context must be an Activity here, or the cast throws ClassCastException.
            if (PermissionUtil.hasPermission((Activity) context, "android.permission.RECORD_AUDIO")) {
                owner.listener.toggleMic();
            } else {
                // The toggle is unchecked again because the mic was never switched on; toggleMic
                // is not called in this branch.
                owner.micToggle.setChecked(false);
                DialogBuilder.create(context, owner.session, R.string.niconico_sdk_prefix_livemenuview_mic_permission).show();
            }
        }
    }
}
