/*
 * Receives the result of the RECORD_AUDIO request made by MicToggleListener. A denial shows a
 * failure dialog. A grant turns the mic toggle back on and reapplies the selector's permission
 * state, which undoes the reset the toggle listener made while waiting.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.Manifest;
import android.content.pm.PackageManager;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.infrastructure.permission.PermissionRequester.PermissionCallback;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;

final class MicPermissionCallback implements PermissionCallback {

    final MicToggleListener owner;

    MicPermissionCallback(MicToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPermissionDenied() {
        DialogBuilder.create(this.owner.view.getContext(), this.owner.repository,
                R.string.niconico_sdk_prefix_permission_mic_request_failed, null).show();
    }

    @Override
    public final void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // permissions[i] pairs with grantResults[i]. Entries for other permissions, or entries
        // that were not granted, are skipped.
        for(int i = 0; i < permissions.length; i++) {
            if(Manifest.permission.RECORD_AUDIO.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                this.owner.view.micButton.setChecked(true);
                owner.view.applyPermissions();
            }
        }
    }

}
