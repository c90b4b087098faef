package jp.solveren.android.sdk.publish;

final class TimeUpdateTask implements Runnable {

    final SessionEventBridge bridge;

    final long elapsed;

    final long remaining;

    TimeUpdateTask(final SessionEventBridge bridge, final long elapsed,
                         final long remaining) {
        this.bridge = bridge;
        this.elapsed = elapsed;
        this.remaining = remaining;
    }

    @Override
    final public void run() {
        PublishSession.refreshState(bridge.session);
        if (bridge.session.listener != null) {
            bridge.session.listener.onTimeUpdate(elapsed, remaining);
        }
        // The time limit check uses only the remaining time, and it runs after the callback whether
        // or not a listener is set.
        PublishSession.notifyTimeLimit(bridge.session, remaining);
    }
}
