package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.client.api.live.ProgramStatistics;

final class StatisticsTask implements Runnable {

    final SessionEventBridge bridge;

    final ProgramStatistics error;

    StatisticsTask(final SessionEventBridge bridge, final ProgramStatistics error) {
        this.bridge = bridge;
        this.error = error;
    }

    @Override
    final public void run() {
        // State is refreshed even when no listener is set; only the callback is skipped.
        PublishSession.refreshState(bridge.session);
        if (bridge.session.listener != null) {
            bridge.session.listener.onPlayerInfo(error);
        }
    }
}
