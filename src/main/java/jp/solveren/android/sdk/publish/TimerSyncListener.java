/*
 * Handles each statistics poll result for a session. It forwards the statistics and syncs the
 * session clock to the server time, falling back to device time only while the clock is not yet
 * active. It then updates the comment renderer's base time and pings the comment channel. Poll
 * errors are only logged.
 */
package jp.solveren.android.sdk.publish;

import java.util.GregorianCalendar;

import jp.solveren.android.sdk.client.api.live.TimedProgramStatistics;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.infrastructure.Logger;

final class TimerSyncListener implements StatusPoller.Listener {
    final PublishSession2 session;

    TimerSyncListener(final PublishSession2 session) {
        this.session = session;
    }

    @Override
    public final void onEvent(final TimedProgramStatistics event) {
        session.listener.onStatisticsUpdated(event);

        if (event != null && event.getServerTime() != null) {
            session.timeSync.setTime(event.getServerTime());
        } else if (!session.timeSync.isActive()) {
            /* サーバー時間の取得に失敗したらローカル時刻を使う。 */
            session.timeSync.setTime(new GregorianCalendar());
            Logger.postReleaseWarn("failed to sync timer. using local time...");
        }

        if (session.renderer != null && session.timeSync.isActive()) {
            session.renderer.setBaseTime(session.timeSync.getElapsedTime());
        }

        // The ping runs after every poll result, whether or not the time was synced.
        session.commentChannel.ping();
    }

    @Override
    public final void onError(final ErrorCode error) {
        Logger.postReleaseWarn(StringUtil.format("livestatistics retrieval failed code=%s", error.getErrorCode().name()), error);
    }
}
