/*
 * Holds one global Logger implementation and offers static logging calls that forward to it. The
 * tag-based d, e, i, v and w methods write only when an instance is set and that instance reports
 * itself enabled. The postRelease methods skip that enabled check: they read a frame from the
 * current thread's stack and prefix the message with that frame's class and method name under
 * fixed tags. Subclasses supply the actual output through the protected writeX methods, and
 * setInstance must be called before any output appears.
 */
package jp.solveren.android.sdk.infrastructure;

import jp.solveren.android.sdk.util.StringUtil;

/**
 * ニコニコSDKのロガー。
 * 各プラットフォーム毎に拡張して利用すること。
 * 
 */
public abstract class Logger {
    /**
     * Null until setInstance is called; every static method checks it before use, so logging
     * before setup is silently dropped.
     */
    private static Logger instance;
    
    protected abstract void writeDebug(String tag, String message);
    protected abstract void writeDebug(String tag, String message, Throwable tr);
    protected abstract void writeError(String tag, String message);
    protected abstract void writeError(String tag, String message, Throwable tr);
    protected abstract void writeInfo(String tag, String message);
    protected abstract void writeInfo(String tag, String message, Throwable tr);
    protected abstract void writeVerbose(String tag, String message);
    protected abstract void writeVerbose(String tag, String message, Throwable tr);
    protected abstract void writeWarn(String tag, String message);
    protected abstract void writeWarn(String tag, String message, Throwable tr);
    protected abstract boolean isEnabled();
    
    /**
     * Offsets depth by 3 into the array from Thread.getStackTrace, so depth 1 reads element 4 and
     * larger depths reach frames further up the stack; a depth past the stack's end throws
     * ArrayIndexOutOfBoundsException.
     */
    private static StackTraceElement getCallerElement(int depth) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        return elements[depth + 3];
    }
    
    private static String formatMessage(StackTraceElement element, String message) {
        // Builds a fixed label, the class name, '#', the method name, then the message, so a call
        // reported from Foo.bar with message "x" ends in "Foo#bar x".
        return StringUtil.format("NicoNico: %s#%s %s", element.getClassName(), element.getMethodName(), message);
    }
    
    /**
     * Unlike the tag-based methods, the send helpers ignore isEnabled, so these messages are
     * written whenever an instance exists, even one that reports itself disabled.
     */
    private static void sendInfo(String message, StackTraceElement element) {
        if (instance != null && element != null) {
            instance.writeInfo("postReleaseInfo", formatMessage(element, message));
        }
    }
    
    private static void sendWarn(String message, StackTraceElement element, Throwable tr) {
        if (instance != null && element != null) {
            instance.writeWarn("postReleaseWarn", formatMessage(element, message), tr);
        }
    }
    
    private static void sendWarn(String message, StackTraceElement element) {
        if (instance != null && element != null) {
            instance.writeWarn("postReleaseWarn", formatMessage(element, message));
        }
    }
    
    private static void sendError(String message, StackTraceElement element, Throwable tr) {
        if (instance != null && element != null) {
            instance.writeError("postReleaseError", formatMessage(element, message), tr);
        }
    }
    
    private static void sendError(String message, StackTraceElement element) {
        if (instance != null && element != null) {
            instance.writeError("postReleaseError", formatMessage(element, message));
        }
    }
    
    public static void d(String tag, String msg) {
        if (isLoggerOutputEnabled()) {
            instance.writeDebug(tag, msg);
        }
    }
    
    public static void d(String tag, String msg, Throwable tr) {
        if (isLoggerOutputEnabled()) {
            instance.writeDebug(tag, msg, tr);
        }
    }
    
    public static void e(String tag, String msg) {
        if (isLoggerOutputEnabled()) {
            instance.writeError(tag, msg);
        }
    }
    
    public static void e(String tag, String msg, Throwable tr) {
        if (isLoggerOutputEnabled()) {
            instance.writeError(tag, msg, tr);
        }
    }
    
    public static void i(String tag, String msg) {
        if (isLoggerOutputEnabled()) {
            instance.writeInfo(tag, msg);
        }
    }
    
    public static void i(String tag, String msg, Throwable tr) {
        if (isLoggerOutputEnabled()) {
            instance.writeInfo(tag, msg, tr);
        }
    }
    
    /**
     * Both conditions are needed: a null instance means no logger is installed, and isEnabled lets
     * the implementation silence the tag-based output.
     */
    public static boolean isLoggerOutputEnabled() {
        return instance != null && instance.isEnabled();
    }
    
    public static void postReleaseError(String message) {
        // Depth 1 is the frame used by every overload without an explicit depth; passing a larger
        // depth reports a frame further up the stack.
        sendError(message, getCallerElement(1));
    }
    
    public static void postReleaseError(String message, int depth) {
        sendError(message, getCallerElement(depth));
    }
    
    public static void postReleaseError(String message, int depth, Throwable tr) {
        sendError(message, getCallerElement(depth), tr);
    }
    
    public static void postReleaseError(String message, Throwable tr) {
        sendError(message, getCallerElement(1), tr);
    }
    
    public static void postReleaseInfo(String message) {
        sendInfo(message, getCallerElement(1));
    }
    
    public static void postReleaseInfo(String message, int depth) {
        sendInfo(message, getCallerElement(depth));
    }
    
    public static void postReleaseWarn(String message) {
        sendWarn(message, getCallerElement(1));
    }
    
    public static void postReleaseWarn(String message, int depth) {
        sendWarn(message, getCallerElement(depth));
    }
    
    public static void postReleaseWarn(String message, int depth, Throwable tr) {
        sendWarn(message, getCallerElement(depth), tr);
    }
    
    public static void postReleaseWarn(String message, Throwable tr) {
        sendWarn(message, getCallerElement(1), tr);
    }
    
    public static void setInstance(Logger logger) {
        // Replaces any previous instance; passing null turns all logging off, since every call
        // checks for null first.
        Logger.instance = logger;
    }
    
    public static void v(String tag, String msg) {
        if (isLoggerOutputEnabled()) {
            instance.writeVerbose(tag, msg);
        }
    }
    
    public static void v(String tag, String msg, Throwable tr) {
        if (isLoggerOutputEnabled()) {
            instance.writeVerbose(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (isLoggerOutputEnabled()) {
            instance.writeWarn(tag, msg);
        }
    }
    
    public static void w(String tag, String msg, Throwable tr) {
        if (isLoggerOutputEnabled()) {
            instance.writeWarn(tag, msg, tr);
        }
    }
}
