/*
 * Routes the shared Logger's output to android.util.Log: install registers an instance as Logger's
 * global instance, each writeX method maps to the matching Log level, and isEnabled ties the
 * tag-based methods to the debug flag.
 */
package jp.solveren.android.sdk.infrastructure;

import android.util.Log;

import jp.solveren.android.sdk.base.common.config.DebugConfig;

/**
 * AndroidのLogによるロガー。
 * 
 *
 */
public final class AndroidLogger extends Logger {
    
    /**
     * Guards install so repeated calls keep the first registered instance instead of creating new
     * ones.
     */
    private static boolean installed = false;
    
    public static void install() {
        if (!installed) {
            installed = true;
            setInstance(new AndroidLogger());
        }
    }

    @Override
    protected final boolean isEnabled() {
        // When DEBUG is false, Logger's d, e, i, v and w calls produce nothing, but Logger's
        // postRelease methods still reach the writeX methods because they do not consult this
        // flag.
        return DebugConfig.DEBUG;
    }
    
    @Override
    protected final void writeDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    protected final void writeDebug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    @Override
    protected final void writeError(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    protected final void writeError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    @Override
    protected final void writeInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    protected final void writeInfo(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    @Override
    protected final void writeVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    protected final void writeVerbose(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    @Override
    protected final void writeWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    protected final void writeWarn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
