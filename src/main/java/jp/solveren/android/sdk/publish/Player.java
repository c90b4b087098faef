package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.client.api.live.TimedProgramStatistics;
import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * Playback control. Events and failures reach the listener through separate callbacks, as
 * TimedProgramStatistics and ErrorCode values.
 */
public interface Player {

    interface Listener {
        void onEvent(TimedProgramStatistics type);

        void onError(ErrorCode errorCode);
    }

    void setListener(Listener listener);

    ProgramStatistics getPlayer();

    void play();

    void pause();

    void stop();

    void release();
}
