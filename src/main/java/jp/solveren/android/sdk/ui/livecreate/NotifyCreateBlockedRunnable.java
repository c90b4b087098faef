package jp.solveren.android.sdk.ui.livecreate;

/**
 * Forwards to task.listener.onCreateBlocked on the thread that runs it.
 */
final class NotifyCreateBlockedRunnable implements Runnable {
    final LiveCreateTask task;

    NotifyCreateBlockedRunnable(final LiveCreateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.onCreateBlocked();
    }

}
