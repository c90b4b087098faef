/*
 * Posts work to the main thread's looper, so a task runs on a later turn of the loop even when run
 * is called from the main thread itself.
 */
package jp.solveren.android.sdk.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * 処理をメインスレッドで後から実行します。いま描いている画面が先に出ます。
 */
public final class TaskRunner {
    /**
     * Bound to the main looper once, when the class loads, so any thread may call run.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void run(Runnable task) {
        MAIN.post(task);
    }
}
