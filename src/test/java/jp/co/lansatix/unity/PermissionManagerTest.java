/*
 * Robolectric test of PermissionManager's static checks, requests and result reporting. Messages
 * sent to Unity are read from System.out, which setUp redirects into a buffer and tearDown
 * restores. One test fakes the system's answer to a request. The other checks what is sent when no
 * activity is available.
 */
package jp.co.lansatix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * Collects everything printed during one test.
     */
    private final ByteArrayOutputStream unityMessages = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Activity activity;

    @Before
    public void setUp() {
        stdout = System.out;
        // Autoflush makes each printed message reach the buffer at once.
        System.setOut(new PrintStream(unityMessages, true));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        // Clearing the shared static keeps later tests from seeing this test's activity.
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void grantCodesReachUnityCommaSeparated() {
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionManager.checkSelfPermission(Manifest.permission.CAMERA));
        assertEquals(PackageManager.PERMISSION_DENIED, PermissionManager.checkSelfPermission(Manifest.permission.RECORD_AUDIO));
        // False for a permission that was never requested.
        assertFalse(PermissionManager.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO));

        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionManager.requestPermissions(asked, "Permissions", "OnResult");
        // Runs the main-looper work queued by the request, so the request is actually started
        // before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // The system's answer comes back to the fragment that asked.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The results follow the requested order: 0 is PERMISSION_GRANTED for CAMERA and -1 is
        // PERMISSION_DENIED for RECORD_AUDIO.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {0, -1});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();

        // The codes are joined by commas in request order, after the object and method names.
        assertEquals("UnitySendMessage Permissions.OnResult 0,-1\n", unityMessages.toString());
        // The requesting fragment must remove itself once it has answered.
        assertEquals(0, activity.getFragmentManager().getFragments().size());
    }

    @Test
    public void aFailedRequestSendsAnEmptyResult() {
        // With no current activity the request cannot be made, so only an empty argument follows
        // the method name.
        UnityPlayer.currentActivity = null;
        PermissionManager.requestPermissions(new String[] {Manifest.permission.CAMERA}, "Permissions", "OnResult");
        assertEquals("UnitySendMessage Permissions.OnResult \n", unityMessages.toString());
    }
}
