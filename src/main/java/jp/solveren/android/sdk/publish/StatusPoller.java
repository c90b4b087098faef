package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.client.api.live.TimedProgramStatistics;
import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * Polls the program's status. Results and failures reach the listener through separate
 * callbacks, as TimedProgramStatistics and ErrorCode values.
 */
public interface StatusPoller {

    interface Listener {
        void onEvent(TimedProgramStatistics type);

        void onError(ErrorCode errorCode);
    }

    void setListener(Listener listener);

    ProgramStatistics getStatistics();

    void start();

    void pause();

    void stop();

    void resume();
}
