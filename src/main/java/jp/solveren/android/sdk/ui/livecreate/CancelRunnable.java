package jp.solveren.android.sdk.ui.livecreate;

/**
 * Forwards to task.listener.onConfirmed on the thread that runs it.
 */
final class CancelRunnable implements Runnable {
    final LiveCreateTask task;

    CancelRunnable(final LiveCreateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.onConfirmed();
    }

}
