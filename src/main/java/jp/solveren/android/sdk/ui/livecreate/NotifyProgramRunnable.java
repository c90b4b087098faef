/*
 * Posted by FetchProgramTask after a successful load; passes the program to the task listener's
 * onProgramLoaded on the Handler's thread.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;

final class NotifyProgramRunnable implements Runnable {

    final FetchProgramTask task;

    final ProgramInfo program;

    NotifyProgramRunnable(FetchProgramTask task, ProgramInfo program) {
        this.task = task;
        this.program = program;
    }

    @Override
    public final void run() {
        task.listener.onProgramLoaded(program);
    }
}
