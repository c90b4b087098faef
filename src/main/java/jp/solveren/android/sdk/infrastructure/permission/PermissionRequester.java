/*
 * Requests runtime permissions by adding a view-less Fragment to the activity. When the Fragment
 * starts it asks for the permissions, and when the result arrives it removes itself and calls
 * exactly one of the two callback methods. A failure while setting the Fragment up is reported to
 * the callback as a denial.
 */
package jp.solveren.android.sdk.infrastructure.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 表示を持たない Fragment を使って、アクティビティの中で実行時パーミッションを求めます。
 */
public final class PermissionRequester {

    /**
     * 求めた結果を受け取ります。
     */
    public interface PermissionCallback {
        /**
         * どれかが拒否されたとき、または求められなかったときに呼ばれます。
         */
        void onPermissionDenied();

        /**
         * すべてが許可されたときに呼ばれます。
         */
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    private PermissionRequester() {
    }

    public static void requestPermissions(Activity activity, final String[] permissions, final PermissionCallback callback) {
        try {
            final FragmentManager fragmentManager = activity.getFragmentManager();
            // Container id 0 adds the Fragment without a view, so it exists only to receive the
            // result.
            fragmentManager.beginTransaction().add(0, new Fragment() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onStart() {
                    super.onStart();
                    // The request is made once the Fragment is started and attached; the single
                    // request code 0 is enough because each Fragment makes only one request.
                    requestPermissions(permissions, 0);
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    // Removing the Fragment first keeps it from asking again the next time the
                    // activity starts.
                    fragmentManager.beginTransaction().remove(this).commit();
                    // An empty result array, as happens when the request is cancelled, counts as
                    // denied; otherwise one non-granted entry is enough to deny.
                    boolean granted = grantResults.length > 0;
                    for (int result : grantResults) {
                        granted &= result == PackageManager.PERMISSION_GRANTED;
                    }
                    if (granted) {
                        callback.onRequestPermissionsResult(permissions, grantResults);
                    } else {
                        callback.onPermissionDenied();
                    }
                }
            }).commit();
        } catch (RuntimeException e) {
            // Any RuntimeException from getting the manager or committing the transaction, such as
            // a commit after the activity state was saved, still reaches the callback.
            callback.onPermissionDenied();
        }
    }
}
