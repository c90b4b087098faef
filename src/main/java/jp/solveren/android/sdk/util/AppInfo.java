/*
 * Reads the app's targetSdkVersion from its own package info. If the package is not found, it
 * returns BASE (API 1), which compares lower than every other level.
 */
package jp.solveren.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AppInfo {

    public static int getTargetSdkVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return ai.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return Build.VERSION_CODES.BASE;
        }
    }
}
