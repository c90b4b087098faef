/*
 * Receives the outcome of the camera permission request made by CameraToggleListener. A denial
 * shows a failure dialog. A grant turns the camera toggle back on and reapplies the selector's
 * permission state, which undoes the forced-off state that the toggle listener set while the
 * request was pending.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.Manifest;
import android.content.pm.PackageManager;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.infrastructure.permission.PermissionRequester.PermissionCallback;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;

final class CameraPermissionCallback implements PermissionCallback {

    final CameraToggleListener owner;

    CameraPermissionCallback(CameraToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPermissionDenied() {
        DialogBuilder.create(this.owner.view.getContext(), this.owner.repository,
                R.string.niconico_sdk_prefix_permission_camera_request_failed, null).show();
    }

    @Override
    public final void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // permissions[i] and grantResults[i] share an index, so the results are scanned in pairs,
        // and only a granted CAMERA entry acts.
        for(int i = 0; i < permissions.length; i++) {
            if(Manifest.permission.CAMERA.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                this.owner.view.cameraButton.setChecked(true);
                owner.view.applyPermissions();
            }
        }
    }

}
