/*
 * Runs on the clock's timer thread and forwards elapsed and remaining time to the listener only
 * while the clock is started and synced.
 */
package jp.solveren.android.sdk.publish;

import java.util.TimerTask;

class SyncTimerTask extends TimerTask {
    
    private final ServerClock clock;
    
    SyncTimerTask(final ServerClock clock) {
        this.clock = clock;
    }
    
    @Override
    public void run() {
        if (clock.listener != null && clock.state == ServerClock.State.STARTED && clock.synced) {
            clock.listener.onTimeChanged(clock.getElapsedTime(), clock.getRemainingTime());
        }
    }
}
