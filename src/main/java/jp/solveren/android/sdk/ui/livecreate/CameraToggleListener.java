/*
 * Guards the camera toggle of the camera/mic selector. Turning it on is refused with a dialog when
 * camera use is forbidden. When the app lacks CAMERA, the toggle is reverted while a runtime
 * permission request runs, and CameraPermissionCallback completes the flow. Every change, allowed
 * or reverted, ends with applyPermissions so that the selector reflects the final toggle state.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.Manifest;
import android.app.Activity;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.base.util.PermissionUtil;
import jp.solveren.android.sdk.infrastructure.permission.PermissionRequester;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;

final class CameraToggleListener implements SdkToggleButton.OnCheckedChangeListener {

    final SdkLiveCameraMicSelectorView view;

    /**
     * Passed on so that this listener and its permission callback can build their dialogs.
     */
    final LiveSession repository;

    final Activity activity;

    CameraToggleListener(SdkLiveCameraMicSelectorView view, LiveSession repository,
            Activity activity) {
        this.view = view;
        this.repository = repository;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(SdkToggleButton buttonView, boolean isChecked) {
        // A forbidden camera wins over the permission check: the toggle is reset and no permission
        // is requested.
        if(isChecked && this.view.cameraUseForbidden) {
            buttonView.setChecked(false);
            DialogBuilder.create(this.view.getContext(), this.repository,
                    R.string.niconico_sdk_prefix_livecreateview_camera_use_forbidden).show();
        } else {
            // Switching on without permission forces the toggle off and requests permission, and
            // the callback turns it back on if granted. Switching off asks for nothing.
            if(isChecked && !PermissionUtil.hasPermission(this.activity, Manifest.permission.CAMERA)) {
                PermissionRequester.requestPermissions(this.activity,
                        new String[] { Manifest.permission.CAMERA },
                        new CameraPermissionCallback(this));
                buttonView.setChecked(false);
            }
        }
        // This runs on every path, including after a forced reset, so the selector sees the off
        // state while a request is pending.
        this.view.applyPermissions();
    }

}
