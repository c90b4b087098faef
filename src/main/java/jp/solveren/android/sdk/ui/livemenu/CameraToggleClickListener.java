/*
 * Handles taps on the menu's camera toggle. With a listener set, it checks the camera permission
 * and records whether the camera must be forced off. It then either toggles the camera or shows a
 * one-button dialog explaining the permission.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.base.util.PermissionUtil;
import jp.solveren.android.sdk.ui.ClickListenerBase;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;

/**
 * Switches the camera through the listener. Without the camera permission the toggle is held off
 * and a dialog says why.
 */
final class CameraToggleClickListener extends ClickListenerBase {
    final LiveMenuView owner;
    final Context context;
    final LiveSession session;

    CameraToggleClickListener(final LiveMenuView owner, final ClickListenerBase.ClickHandlerListener listener,
            final Context context, final LiveSession session) {
        super(listener);
        this.owner = owner;
        this.context = context;
        this.session = session;
    }

    @Override
    protected final void handleClick(final View v) {
        if (owner.listener != null) {
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            final boolean permitted = PermissionUtil.hasPermission((Activity) context, "android.permission.CAMERA");
            // Updated on every tap, so a permission granted later clears the forced-off state on
            // the next tap.
            owner.setCameraForcedOff(!permitted);
            if (permitted) {
                owner.listener.toggleCamera();
            } else {
                DialogBuilder.create(context, session, R.string.niconico_sdk_prefix_livemenuview_camera_permission).show();
            }
        }
    }
}
