package jp.solveren.android.sdk.publish;

final class TimerTickListener implements Timeline.TimeListener {
    final PublishSession2 session;

    TimerTickListener(final PublishSession2 session) {
        this.session = session;
    }

    @Override
    public final void onTimeChanged(long elapsed, long remaining) {
        // Fires on every tick.
        session.listener.onTimeUpdate(elapsed, remaining);

        // Fires on each tick while remaining stays at or below zero. refreshProgram ignores these
        // calls once stopping.
        if (remaining <= 0) {
            session.refreshProgram();
        }
    }
}
