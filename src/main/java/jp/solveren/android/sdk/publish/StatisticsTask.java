/*
 * Posted by SessionEventBridge.onStatisticsUpdated. It refreshes session state and then passes the
 * program statistics to the listener's onPlayerInfo, if one is set.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.client.api.live.ProgramStatistics;

final class StatisticsTask implements Runnable {

    final SessionEventBridge presenter;

    /**
     * Statistics from the session event, passed unchanged to onPlayerInfo.
     */
    final ProgramStatistics error;

    StatisticsTask(final SessionEventBridge presenter, final ProgramStatistics error) {
        this.presenter = presenter;
        this.error = error;
    }

    @Override
    final public void run() {
        // The state refresh runs first and happens even when no listener is set.
        PublishSession.refreshState(presenter.presenter);
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onPlayerInfo(error);
        }
    }
}
