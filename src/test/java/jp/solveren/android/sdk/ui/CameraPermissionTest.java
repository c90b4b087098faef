/*
 * Drives the camera toggle of the live-create form on a LiveScreen that reports a front camera,
 * and checks the permission request and its result through Robolectric's activity shadow. In one
 * test the request is answered with a denial, and the toggle must stay off with the failure
 * message shown in an alert dialog. In the other, the permission is granted, then revoked once the
 * form is open, and a click must switch the camera off without starting any request.
 */
package jp.solveren.android.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.livecreate.SdkToggleButton;

/**
 * Job 5: switching the camera on without the permission asks for it; a denial keeps it off and
 * says why. Switching it off asks for nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPermissionTest {
    private LiveScreen screen;

    @After
    public void tearDown() throws Exception {
        screen.stop();
    }

    @Test
    public void deniedCameraPermissionKeepsTheCameraOffAndSaysWhy() throws Exception {
        screen = new LiveScreen(false);
        shadowOf(screen.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        screen.open("Start broadcast");
        SdkToggleButton camera = (SdkToggleButton) screen.find(
                R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_camera_button);

        camera.performClick();
        // Idling lets any work posted by the click finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        // The result comes back in the system's permission-request form, with names and results as
        // parallel arrays; here there is one CAMERA entry, and it is denied.
        shadowOf(screen.activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(camera.isChecked());
        // getLatestAlertDialog returns the dialog shown last, so its message must be the
        // camera-failure string.
        assertEquals(screen.activity.getString(R.string.niconico_sdk_prefix_permission_camera_request_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void switchingTheCameraOffAsksForNoPermission() throws Exception {
        screen = new LiveScreen(false);
        shadowOf(screen.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        // The permission is granted before the form opens, and the toggle starts checked.
        shadowOf(screen.activity).grantPermissions(Manifest.permission.CAMERA);
        screen.open("Start broadcast");
        SdkToggleButton camera = (SdkToggleButton) screen.find(
                R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_camera_button);
        assertTrue(camera.isChecked());
        // The permission is taken back in the system settings while the screen is open.
        shadowOf(screen.activity).denyPermissions(Manifest.permission.CAMERA);

        camera.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(camera.isChecked());
        // Null means no activity was started for a result, so switching the camera off made no
        // permission request.
        assertNull(shadowOf(screen.activity).getNextStartedActivityForResult());
    }
}
