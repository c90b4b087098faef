package jp.solveren.android.sdk.publish;

import java.util.TimerTask;

import jp.solveren.android.sdk.domain.task.TaskImpl;

final class PollingTask extends TimerTask {

    final PollingController owner;

    PollingTask(final PollingController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {

        // An AsyncTask runs only once, so every tick builds a new StatusCheckTask with its own
        // TaskImpl.
        final StatusCheckTask task = new StatusCheckTask(
                owner.token,
                owner.context,
                new TaskImpl<Void>(owner.context)
        );

        task.setCallback(new PollingListener(owner));
        task.execute();

    }

}
