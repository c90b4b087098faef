package jp.solveren.android.sdk.ui.livecreate;

/**
 * Forwards to task.listener.onConfirmed on the thread that runs it.
 */
final class NotifyConfirmedRunnable implements Runnable {
    final LiveCreateTask task;

    NotifyConfirmedRunnable(final LiveCreateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.onConfirmed();
    }

}
