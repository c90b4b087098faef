/*
 * Looks up live programs that match a query on an AsyncTask worker thread and reports only the
 * first match through ListCallback. An empty result is raised as ProgramNotFoundException instead
 * of being delivered. A SessionException goes to the session task with a FetchListErrorHandler,
 * whose onResult calls onFailure. The lookup runs again only if onExecute is called back. Other
 * ErrorCode failures call onFailure directly, with no error code.
 */
package jp.solveren.android.sdk.publish;

import android.os.AsyncTask;

import java.util.List;

import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.client.api.model.EncodingConfig;
import jp.solveren.android.sdk.data.api.live.error.ProgramNotFoundException;
import jp.solveren.android.sdk.data.api.session.error.SessionException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.TaskCallback;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * ユーザー生放送リストの取得をバックグラウンドスレッドで実行します。
 *
 */
public class FetchListTask extends AsyncTask<Void, Void, Void> implements TaskCallback<Void> {

    /**
     * タグ用の文字列。
     */
    private static final String TAG = FetchListTask.class.getSimpleName();

    /**
     * リストの取得に使うセッション。
     */
    private final LiveSession context;

    /**
     * セッションのエラー時に呼び出されるタスク。
     */
    private final jp.solveren.android.sdk.domain.task.Task<Void> task;

    /**
     * Query string passed to getEntries on every attempt, including re-runs.
     */
    private final String query;

    /**
     * 命令の実行結果を受け取るコールバック。
     */
    final ListCallback callback;

    /**
     * 新しく {@code FetchListTask} インスタンスを作成します。
     *
     * @param context リストの取得に使うセッション。
     * @param task セッションのエラー時に呼び出されるタスク。
     * @param callback ユーザー生放送リスト取得の実行結果を受け取るコールバック。
     */
    public FetchListTask(final LiveSession context,
                         final jp.solveren.android.sdk.domain.task.Task<Void> task,
                         final String query,
                         final ListCallback callback) {

        // Stored unchecked; execute and FetchListErrorHandler use callback without a null test.
        this.context = context;
        this.task = task;
        this.query = query;
        this.callback = callback;

    }

    @Override
    protected Void doInBackground(final Void... params) {
        // Runs on the worker thread, so ListCallback methods are called off the main thread.
        return runInBackground();
    }

    private Void runInBackground() {

        execute(task);
        return null;

    }

    /**
     * Shared by the first run and by onExecute(); the SessionException catch must stay before the
     * ErrorCode catch.
     */
    private void execute(final jp.solveren.android.sdk.domain.task.Task<Void> task) {

        try {

            final LiveCreateRepository apiStatusRepository = new LiveCreateRepository();
            final ProgramApiClient repository =
                    new ProgramApiClient(apiStatusRepository, context);

            final List<ProgramEntry> list = repository.getEntries(query);
            // Guards list.get(0) below, which would otherwise throw IndexOutOfBoundsException on
            // an empty list.
            if (list.isEmpty()) {
                throw new ProgramNotFoundException();
            }

            // Only the first entry is delivered; with three matches, the second and third are
            // dropped.
            callback.onSuccess(list.get(0));

        } catch (final SessionException e) {

            Logger.e(TAG, e.getMessage(), e);

            try {

                // Hands the failure to the session task, which may call onExecute() or report through
                // FetchListErrorHandler.
                task.execute(this, new FetchListErrorHandler(this, e), new Void[0]);

            } catch (final ErrorCode error) {

                Logger.e(TAG, error.getMessage(), error);

                e.getErrorCode();
                // ListCallback.onFailure carries no error code, so both the session error and the
                // task's error reach the caller as a bare failure.
                callback.onFailure();

            }

        } catch (final ErrorCode errorCode) {

            // Reached by ErrorCode types other than SessionException, which skip the session task.
            Logger.e(TAG, errorCode.getMessage(), errorCode);

            errorCode.getErrorCode();
            callback.onFailure();

        }

    }

    @Override
    public final void onExecute(final jp.solveren.android.sdk.domain.task.Task task, final Object[] result) {
        // Starts a fresh attempt with a new repository and client on the caller's thread; the
        // result array is ignored.
        execute(task);
    }

    /**
     * ユーザー生放送リスト取得の実行結果を受け取るためのコールバック。
     */
    public interface ListCallback {

        /**
         * ユーザー生放送リスト取得の実行に成功したときに呼び出されます。
         *
         * @param result ユーザー生放送リストを格納したBeanインスタンス。
         */
        void onSuccess(EncodingConfig result);

        /**
         * ユーザー生放送リスト取得の実行に失敗したときに呼び出されます。
         */
        void onFailure();

    }

}
