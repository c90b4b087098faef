package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.client.api.live.ErrorInfo;
import jp.solveren.android.sdk.client.api.live.PlayerEvent;
import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * Polls the program's status. Results and failures reach the listener through separate
 * callbacks, as PlayerEvent and ErrorCode values.
 */
public interface StatusPoller {

    interface Listener {
        void onEvent(PlayerEvent type);

        void onError(ErrorCode errorCode);
    }

    void setListener(Listener listener);

    ErrorInfo getStatistics();

    void start();

    void pause();

    void stop();

    void resume();
}
