package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;

/**
 * Forwards one ProgramInfo to task.listener.onProgramFound on the thread that runs it.
 */
final class NotifyProgramFoundRunnable implements Runnable {
    final LiveCreateTask task;
    final ProgramInfo item;

    NotifyProgramFoundRunnable(final LiveCreateTask task, final ProgramInfo item) {
        this.task = task;
        this.item = item;
    }

    @Override
    public final void run() {
        task.listener.onProgramFound(item);
    }

}
