/*
 * Static helper that reports whether a runtime permission is granted; the private constructor
 * keeps it from being instantiated.
 */
package jp.solveren.android.sdk.core.base.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 実行時パーミッションの確認です。
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean hasPermission(Activity activity, String permission) {
        // True only for PERMISSION_GRANTED; the support library's ContextCompat does the check.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
