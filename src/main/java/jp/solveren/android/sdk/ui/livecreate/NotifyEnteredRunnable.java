/*
 * Posted by EnterProgramTask after the entry step to call the listener's onEntered on the
 * Handler's thread.
 */
package jp.solveren.android.sdk.ui.livecreate;

final class NotifyEnteredRunnable implements Runnable {

    final EnterProgramTask task;

    NotifyEnteredRunnable(EnterProgramTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.onEntered();
    }
}
