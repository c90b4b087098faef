package jp.solveren.android.sdk.publish;

import java.util.Calendar;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;

public interface Timeline {
    /**
     * Elapsed and remaining time arrive in one call, so a listener always receives them as a pair.
     */
    public interface TimeListener {
        void onTimeChanged(long elapsed, long remaining);
    }

    void setProgram(ProgramInfo info);

    void start();

    void stop();

    long getRemainingTime();

    long getElapsedTime();

    boolean isActive();

    void setTimeListener(TimeListener listener);

    void setTime(Calendar calendar);
}
