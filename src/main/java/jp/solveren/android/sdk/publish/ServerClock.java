/*
 * Estimates the current server time from the last synced server timestamp plus the local
 * wall-clock time passed since then, and derives program elapsed and remaining times from the
 * program's start and end. A java.util.Timer runs SyncTimerTask every 250 ms after start() to push
 * those values to the listener. State moves IDLE to STARTED to STOPPED; times are only valid while
 * STARTED and after setTime has synced once, and a stopped clock cannot restart because start()
 * only acts from IDLE.
 */
package jp.solveren.android.sdk.publish;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * サーバ時刻と同期したタイマー。番組の経過時間と残り時間を定期的に通知する
 */
public class ServerClock implements Timeline {
    
    private static final String TAG = ServerClock.class.getSimpleName();
    
    TimeListener listener;
    
    /**
     * listener, state and synced are read directly by SyncTimerTask on the timer thread.
     */
    int state = State.IDLE;
    
    boolean synced;
    
    private final Timer timer = new Timer();
    
    private final TimerTask syncTask = new SyncTimerTask(this);
    
    private ProgramInfo timeSource;
    
    private long baseServerTimeMillis = 0;
    
    private long baseElapsedMillis = 0;
    
    public ServerClock(final ProgramInfo timeSource) {
        this.timeSource = timeSource;
    }
    
    private long estimatedServerTime() {
        // Example: synced to server time 10,000 ms at local time 500,000 ms; at local 503,000 ms
        // this returns 13,000 ms.
        return baseServerTimeMillis + System.currentTimeMillis() - baseElapsedMillis;
    }
    
    @Override
    public synchronized void setTime(final Calendar date) {
        // Sync samples arriving before start() or after stop() are dropped.
        if (state == State.STARTED) {
            Logger.i(TAG, "synchronized to:" + date.getTimeInMillis());
            baseServerTimeMillis = date.getTimeInMillis();
            baseElapsedMillis = System.currentTimeMillis();
            synced = true;
        }
    }
    
    @Override
    public void setTimeListener(final TimeListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void setProgram(final ProgramInfo programInfo) {
        timeSource = programInfo;
    }
    
    @Override
    public boolean isActive() {
        return synced;
    }
    
    @Override
    public synchronized void start() {
        if (state == State.IDLE) {
            // The first run is immediate, then every 250 ms at a fixed rate.
            timer.scheduleAtFixedRate(syncTask, 0, 250);
            state = State.STARTED;
            Logger.i(TAG, "started");
        }
    }
    
    @Override
    public synchronized void stop() {
        // The timer's thread exists from construction, so it is cancelled even if never started.
        if (state != State.STOPPED) {
            timer.cancel();
            timer.purge();
            syncTask.cancel();
        }
        state = State.STOPPED;
        Logger.i(TAG, "stopped");
    }
    
    @Override
    public synchronized long getRemainingTime() {
        if (state == State.STARTED && synced) {
            // A negative result means the program end has passed; a clock that is not started or
            // not yet synced returns 0 instead.
            return timeSource.getEndTime().getTimeInMillis() - estimatedServerTime();
        } else {
            Logger.postReleaseWarn("timer not synced yet. returning 0");
            return 0;
        }
    }
    
    @Override
    public synchronized long getElapsedTime() {
        if (state == State.STARTED && synced) {
            return estimatedServerTime() - timeSource.getStartTime().getTimeInMillis();
        } else {
            Logger.postReleaseWarn("timer not synced yet. returning 0");
            return 0;
        }
    }
    
    static final class State {
        
        public static final int IDLE = 1;
        
        public static final int STARTED = 2;
        
        public static final int STOPPED = 3;
        
        private static final int[] allStates = {IDLE, STARTED, STOPPED};
        
        protected State() {}
    }
}
