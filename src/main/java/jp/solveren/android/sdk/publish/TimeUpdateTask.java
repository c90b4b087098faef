package jp.solveren.android.sdk.publish;

final class TimeUpdateTask implements Runnable {

    final SessionEventBridge presenter;

    final long elapsed;

    final long remaining;

    TimeUpdateTask(final SessionEventBridge presenter, final long elapsed,
                         final long remaining) {
        this.presenter = presenter;
        this.elapsed = elapsed;
        this.remaining = remaining;
    }

    @Override
    final public void run() {
        PublishSession.refreshState(presenter.presenter);
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onTimeUpdate(elapsed, remaining);
        }
        // The time limit check uses only the remaining time, and it runs after the callback whether
        // or not a listener is set.
        PublishSession.notifyTimeLimit(presenter.presenter, remaining);
    }
}
