/*
 * Fetches statistics for a token query on an AsyncTask worker thread and reports through an
 * optional StatusCheckCallback set by setCallback. Unless the task was cancelled, a
 * SessionException is handed to the session task with a StatusCheckErrorHandler. Other ErrorCode
 * failures, and an ErrorCode from the session task, go to notifyError. Cancellation is checked
 * before the request and before the hand-off, and a task cancelled before either point skips that
 * step. Unlike the fetch tasks, the callback is optional and the error code is passed on.
 */
package jp.solveren.android.sdk.publish;

import android.os.AsyncTask;

import jp.solveren.android.sdk.data.api.live.ProgramApi;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.data.api.live.StatisticsResult;
import jp.solveren.android.sdk.data.api.session.error.SessionException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.TaskCallback;
import jp.solveren.android.sdk.infrastructure.Logger;

/** ステータスチェックAPIのアクセスをバックグラウンドスレッドで実行します。 */
public class StatusCheckTask extends AsyncTask<Void, Void, Void> implements TaskCallback<Void> {

    /** デバッグ用のタグ文字列。 */
    private static final String TAG = StatusCheckTask.class.getSimpleName();

    /**
     * ステータスの取得APIに渡されるトークン文字列。
     */
    private final String query;

    /**
     * 現在の生放送セッションのコンテキスト。
     */
    private final LiveSession context;

    /**
     * セッションのエラー時に呼び出されるタスク。
     */
    private final jp.solveren.android.sdk.domain.task.Task<Void> task;

    /** ステータスの取得結果を待ち受けるコールバック。 */
    private StatusCheckCallback callback;

    /**
     * 新しく {@code StatusCheckTask} インスタンスを作成します。
     *
     * @param query ステータスの取得APIに渡されるトークン文字列。
     * @param context 現在の生放送セッションのコンテキスト。
     * @param task セッションのエラー時に呼び出されるタスク。
     */
    public StatusCheckTask(final String query,
                        final LiveSession context,
                        final jp.solveren.android.sdk.domain.task.Task<Void> task) {

        // Stored unchecked; query goes to getStatistics on every attempt.
        this.query = query;
        this.context = context;
        this.task = task;

    }

    @Override
    protected Void doInBackground(final Void... params) {
        // Runs on the worker thread, so both callback methods are invoked off the main thread.
        return runInBackground();
    }

    private Void runInBackground() {

        execute(task);
        return null;

    }

    /**
     * Package-visible so StatusCheckErrorHandler can report through it. Does nothing when no callback
     * is set.
     */
    void notifyError(final ErrorCode errorCode) {

        if (callback != null) {
            callback.onFailure(errorCode);
        }

    }

    /**
     * ステータスの取得APIのアクセスを実行します。
     *
     * @param task セッションのエラー時に呼び出されるタスク。
     */
    private void execute(final jp.solveren.android.sdk.domain.task.Task<Void> task) {

        // Unlike the fetch tasks, the repository and client are built outside the try, so anything
        // their constructors throw is not handled by the catches below.
        final LiveCreateRepository apiStatusRepository = new LiveCreateRepository();
        final ProgramApi repository =
                new ProgramApiClient(apiStatusRepository, context);

        try {

            // A cancelled task skips the request, but a cancel after this check still lets the
            // result be delivered.
            if (!isCancelled()) {

                final StatisticsResult result = repository.getStatistics(query);

                if (callback != null) {
                    callback.onSuccess(result);
                }

            }

        } catch (final SessionException e) {

            Logger.e(TAG, e.getMessage(), e);

            try {

                // Skipped when cancelled, so neither a retry nor a failure is reported for this
                // error.
                if (!isCancelled()) {
                    task.execute(this, new StatusCheckErrorHandler(this, e), new Void[0]);
                }

            } catch (final ErrorCode errorCode) {

                Logger.e(TAG, errorCode.getMessage(), errorCode);

                // Passes the original SessionException, not the session task's error, as the
                // reported ErrorCode.
                notifyError(e);

            }

        } catch (final ErrorCode errorCode) {

            Logger.e(TAG, errorCode.getMessage(), errorCode);
            notifyError(errorCode);

        }

    }

    /**
     * ステータスの取得に成功したか失敗したときに通知を受け取るコールバックを設定します。
     *
     * @param callback ステータスの取得に成功したか失敗したときに通知を受け取るコールバック。
     */
    public final void setCallback(final StatusCheckCallback callback) {
        // Set before execute(), as PollingTask does; a callback set later may miss the result.
        this.callback = callback;
    }

    @Override
    public final void onExecute(final jp.solveren.android.sdk.domain.task.Task task, final Object[] result) {
        // A re-run builds a new repository and client and repeats the cancellation checks.
        execute(task);
    }

    /** ステータスの取得結果を受け取るためのコールバック。 */
    public interface StatusCheckCallback {

        /** ステータスの取得に成功したときに呼び出されます。 */
        void onSuccess(StatisticsResult result);

        /** ステータスの取得に失敗したときに呼び出されます。 */
        void onFailure(ErrorCode errorCode);

    }

}
