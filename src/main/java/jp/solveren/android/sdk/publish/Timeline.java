package jp.solveren.android.sdk.publish;

import java.util.Calendar;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;

public interface Timeline {
    /**
     * Time and duration arrive in one call, so a listener always receives them as a pair.
     */
    public interface TimeListener {
        void onTimeChanged(long time, long duration);
    }

    void setProgram(ProgramInfo info);

    void start();

    void stop();

    long getStartTime();

    long getEndTime();

    boolean isActive();

    void setTimeListener(TimeListener listener);

    void setTime(Calendar calendar);
}
