package jp.solveren.android.sdk.publish;

import java.util.TimerTask;

import jp.solveren.android.sdk.domain.task.SessionTask;

final class HeartbeatTask extends TimerTask {

    final PollingController owner;

    HeartbeatTask(final PollingController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public final void run() {

        // An AsyncTask runs only once, so every tick builds a new LoadPageTask with its own
        // SessionTask.
        final LoadPageTask task = new LoadPageTask(
                owner.token,
                owner.context,
                new SessionTask<Void>(owner.context)
        );

        task.setCallback(new PollingListener(owner));
        task.execute();

    }

}
