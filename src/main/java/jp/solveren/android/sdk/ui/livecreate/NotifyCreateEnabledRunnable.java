/*
 * Posted by LiveCreateTask to call its listener's onCreateEnabled; it reads the listener field
 * when it runs.
 */
package jp.solveren.android.sdk.ui.livecreate;

final class NotifyCreateEnabledRunnable implements Runnable {
    final LiveCreateTask task;

    NotifyCreateEnabledRunnable(LiveCreateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.onCreateEnabled();
    }
}
