/*
 * Guards the microphone toggle of the camera/mic selector. Turning it on without RECORD_AUDIO
 * starts a runtime request and resets the toggle until MicPermissionCallback sees a grant. Unlike
 * the camera toggle, it has no forbidden check. Every change ends with applyPermissions so that
 * the selector follows the final toggle state.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.Manifest;
import android.app.Activity;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.base.util.PermissionUtil;
import jp.solveren.android.sdk.infrastructure.permission.PermissionRequester;

final class MicToggleListener implements SdkToggleButton.OnCheckedChangeListener {

    final SdkLiveCameraMicSelectorView view;

    final Activity activity;

    /**
     * Passed on so that the permission callback can build its denial dialog.
     */
    final LiveSession repository;

    MicToggleListener(
            SdkLiveCameraMicSelectorView view,
            Activity activity,
            LiveSession repository) {
        this.view = view;
        this.activity = activity;
        this.repository = repository;
    }

    @Override
    public final void onCheckedChanged(SdkToggleButton buttonView, boolean isChecked) {
        // Switching on without RECORD_AUDIO forces the toggle off and requests permission.
        // Switching off asks for nothing.
        if(isChecked && !PermissionUtil.hasPermission(this.activity, Manifest.permission.RECORD_AUDIO)) {
            PermissionRequester.requestPermissions(this.activity,
                    new String[] { Manifest.permission.RECORD_AUDIO },
                    new MicPermissionCallback(this));
            buttonView.setChecked(false);
        }
        // This also runs after a forced reset, so the selector reflects the off state while the
        // request is pending.
        this.view.applyPermissions();
    }

}
