/*
 * Lets Unity code check and request Android runtime permissions, and sends request results to a
 * named GameObject method through UnitySendMessage. A request adds a Fragment with no view to the
 * current activity. The fragment asks for the permissions when it starts, reports the grant codes
 * as one string, and then removes itself.
 */
package jp.co.lansatix.unity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class PermissionManager {
    public static int checkSelfPermission(String permission) {
        return ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission);
    }

    public static boolean shouldShowRequestPermissionRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, permission);
    }

    /**
     * The result arrives asynchronously. It is either a comma-joined list of grant codes, such as
     * "0,-1" for one granted and one denied permission, or an empty string when adding the
     * fragment threw. An empty grantResults array also gives an empty string, so the receiver
     * cannot tell the two cases apart.
     */
    public static void requestPermissions(final String[] permissions, final String gameObjectName, final String callbackName) {
        try {
            final FragmentManager fragmentManager = UnityPlayer.currentActivity.getFragmentManager();

            final Fragment fragment = new Fragment() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onStart() {
                    super.onStart();
                    requestPermissions(permissions, 0);
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    String result = "";
                    for (int i = 0; i < grantResults.length; ++i) {
                        if (i > 0) {
                            result += ",";
                        }
                        result += grantResults[i];
                    }
                    UnityPlayer.UnitySendMessage(gameObjectName, callbackName, result);

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(this);
                    fragmentTransaction.commit();
                }
            };

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Container id 0 adds the fragment without a view, so it exists only to receive the
            // permission callback.
            fragmentTransaction.add(0, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            UnityPlayer.UnitySendMessage(gameObjectName, callbackName, "");
        }
    }
}
