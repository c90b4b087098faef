/*
 * Polls the program's statistics every 45 seconds with a java.util.Timer while running. It keeps
 * the latest result for getStatistics and passes each result or error to one listener. On each
 * tick, PollingTask launches a StatusCheckTask whose PollingListener writes lastResult and
 * notifies the listener, which is why those fields are package-visible. start, pause, stop and
 * resume are synchronized and act only from the state the transition table allows; in any other
 * state they only log.
 */
package jp.solveren.android.sdk.publish;

import java.util.Timer;
import java.util.TimerTask;

import jp.solveren.android.sdk.data.api.live.ProgramApi;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.data.api.live.StatisticsResult;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.infrastructure.Logger;

/** ステータスの変化を確認するためのコントローラー */
public class PollingController implements StatusPoller {

    private static final String TAG = PollingController.class.getSimpleName();

    /** 内部の状態を管理するためのフラグ。 */
    private static final class PollingState {

        /**
         * IDLE goes to RUNNING by start. RUNNING goes to PAUSED by pause, or to STOPPED by stop.
         * PAUSED goes back to RUNNING by resume. Nothing leaves STOPPED.
         */
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int PAUSED = 3;
        public static final int STOPPED = 4;

        @SuppressWarnings("unused")
        private static final int[] VALUES = new int[] { IDLE, RUNNING, PAUSED, STOPPED };

        protected PollingState() {
        }

    }


    /** 状態を確認するAPIを操作するためのオブジェクト。 */
    private final ProgramApi api;

    /** ステータスの変化をチェックするためのタイマー。 */
    private Timer timer;

    /** ステータスの変化をチェックするためのタイマーのタスク。 */
    private TimerTask timerTask;

    /** ステータスをチェックするAPIに渡されるトークン文字列。 */
    final String token;

    /** 番組にアクセスするためのセッション情報。 */
    final LiveSession context;

    /** 状態を通知するためのリスナ。 */
    StatusPoller.Listener listener;

    /** 最後にAPIにアクセスした際の結果。 */
    StatisticsResult lastResult;

    /** コントローラーが持っている状態。 */
    private int state = PollingState.IDLE;

    /**
     * 新しく {@code PollingController} インスタンスを作成します。
     *
     * @param context 番組にアクセスするためのセッション情報。
     * @param token ステータスチェックAPIに渡されるトークン文字列。
     */
    public PollingController(final LiveSession context, final String token) {

        this.context = context;
        this.token = token;
        this.api = new ProgramApiClient(new LiveCreateRepository(), context);

    }

    /** 新しく {@code TimerTask} インスタンスを作成し、必要に応じて古い {@code TimerTask} インスタンスを停止します。 */
    private TimerTask newTimerTask() {

        // Cancelling the old task keeps at most one PollingTask scheduled from this controller.
        if (timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new PollingTask(this);

        return timerTask;

    }

    /** 新しく {@code Timer} インスタンスを作成し、必要に応じて古い {@code Timer} インスタンスを停止します。 */
    private Timer newTimer() {

        // A cancelled Timer cannot schedule again, so a new one is always created after the old
        // one's thread is stopped.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        timer = new Timer();

        return timer;

    }

    /** {@code Timer} と {@code TimerTask} のインスタンスを停止します。 */
    private void cancelTimers() {

        if (timer != null) {

            timer.cancel();
            timer.purge();

            // Set to null so a later newTimer or newTimerTask finds nothing to cancel.
            timer = null;

        }

        if (timerTask != null) {

            timerTask.cancel();
            timerTask = null;

        }

    }

    @Override
    public final ProgramStatistics getStatistics() {
        // null until the first successful check arrives; pause and resume keep it.
        return lastResult;
    }

    @Override
    public final void setListener(final Listener listener) {
        // Replaces any earlier listener, since only one is held.
        this.listener = listener;
    }

    @Override
    public final synchronized void start() {

        Logger.d(TAG, "start called");
        // start works only from IDLE and has no effect after stop.
        if (state == PollingState.IDLE) {

            // The first check runs at once (delay 0), then every 45 * 1000 = 45000 ms at a fixed
            // rate.
            newTimer().scheduleAtFixedRate(newTimerTask(), 0, 45 * 1000);

            state = PollingState.RUNNING;
            Logger.d(TAG, "started");

        }

    }

    @Override
    public final synchronized void pause() {

        Logger.d(TAG, "pause called");
        if (state == PollingState.RUNNING) {

            // Cancels both the timer and the task; lastResult is kept so resume can choose the
            // first delay.
            cancelTimers();

            state = PollingState.PAUSED;
            Logger.d(TAG, "paused");

        }

    }

    @Override
    public final synchronized void stop() {

        Logger.d(TAG, "stop called");
        // stop acts only from RUNNING; from IDLE or PAUSED it logs and leaves the state unchanged.
        if (state == PollingState.RUNNING) {

            cancelTimers();

            state = PollingState.STOPPED;
            Logger.d(TAG, "stopped");

        }

    }

    @Override
    public final synchronized void resume() {

        Logger.d(TAG, "resume called");
        if (state == PollingState.PAUSED) {

            // If a result exists, the first check waits a full 45000 ms from resume; if no check
            // has succeeded yet, it runs at once. For example, a pause before the first result
            // followed by resume polls immediately.
            final long firstDelay = lastResult == null ? 0 : 45 * 1000;
            newTimer().scheduleAtFixedRate(newTimerTask(), firstDelay, 45 * 1000);

            state = PollingState.RUNNING;
            Logger.d(TAG, "resumed");

        }

    }

}
