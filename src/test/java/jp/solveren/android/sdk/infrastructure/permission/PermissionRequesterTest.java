/*
 * Checks that PermissionRequester routes the answer to a camera request. A grant reaches
 * onRequestPermissionsResult with the permission and its result code; a denial calls only
 * onPermissionDenied. answer() builds an activity, requests the permission and runs the main
 * looper so the request activity starts. It then feeds back a result intent carrying the names and
 * grant results, as the system does, and idles again so the callback runs. Both answers append to
 * the shared `calls` log.
 */
package jp.solveren.android.sdk.infrastructure.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private final StringBuilder calls = new StringBuilder();

    private void answer(int grant) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] asked = {Manifest.permission.CAMERA};
        PermissionRequester.requestPermissions(activity, asked, new PermissionRequester.PermissionCallback() {
            public void onPermissionDenied() {
                calls.append("denied;");
            }

            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                calls.append(permissions[0]).append('=').append(grantResults[0]).append(';');
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The request goes out as an activity started for result, and receiveResult matches its
        // answer to this intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantReachesTheResultAndDenialTheDeniedCall() {
        answer(PackageManager.PERMISSION_GRANTED);
        answer(PackageManager.PERMISSION_DENIED);
        // PERMISSION_GRANTED is 0, so the grant logs "=0"; the denial adds only "denied;".
        assertEquals(Manifest.permission.CAMERA + "=0;denied;", calls.toString());
    }
}
