/*
 * Fetches one program's information by id on an AsyncTask worker thread and reports it through
 * FetchCallback. A SessionException goes to the session task together with a
 * FetchByIdErrorHandler, whose onResult calls onFailure. The fetch runs again only if onExecute is
 * called back. Any other ErrorCode, and an ErrorCode thrown by the session task itself, ends in
 * onFailure with no detail.
 */
package jp.solveren.android.sdk.publish;

import android.os.AsyncTask;

import jp.solveren.android.sdk.data.api.live.ProgramApi;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.data.api.session.error.SessionException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.TaskCallback;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * 番組情報の取得をバックグラウンドスレッドで実行します。
 *
 */
public class FetchByIdTask extends AsyncTask<Void, Void, Void> implements TaskCallback<Void> {

    /**
     * タグ用の文字列。
     */
    private static final String TAG = FetchByIdTask.class.getSimpleName();

    /**
     * 番組情報の取得に使うセッション。
     */
    private final LiveSession context;

    /**
     * セッションのエラー時に呼び出されるタスク。
     */
    private final jp.solveren.android.sdk.domain.task.Task<Void> task;

    /**
     * Passed unchanged to getProgramInfo on the first attempt and on every re-run.
     */
    private final String targetId;

    /**
     * 命令の実行結果を受け取るコールバック。
     */
    final FetchCallback callback;

    /**
     * 新しく {@code FetchByIdTask} インスタンスを作成します。
     *
     * @param context 番組情報の取得に使うセッション。
     * @param task セッションのエラー時に呼び出されるタスク。
     * @param callback 番組情報取得の実行結果を受け取るコールバック。
     */
    public FetchByIdTask(final LiveSession context,
                         final jp.solveren.android.sdk.domain.task.Task<Void> task,
                         final String targetId,
                         final FetchCallback callback) {

        // Arguments are stored without checks; execute uses callback and task without null tests.
        this.context = context;
        this.task = task;
        this.targetId = targetId;
        this.callback = callback;

    }

    @Override
    protected Void doInBackground(final Void... params) {
        // Runs on the AsyncTask worker thread, so onSuccess and onFailure are also called there,
        // not on the main thread.
        return runInBackground();
    }

    private Void runInBackground() {

        execute(task);
        return null;

    }

    /**
     * Shared by the first run and by onExecute(), so every attempt creates its own repository and
     * checker.
     */
    private void execute(final jp.solveren.android.sdk.domain.task.Task<Void> task) {

        try {

            final LiveCreateRepository apiStatusRepository = new LiveCreateRepository();
            final ProgramApi repository =
                    new ProgramApiClient(apiStatusRepository, context);
            // A blocking network call. A SessionException from it goes to the session task, and
            // any other ErrorCode goes to onFailure.
            final ProgramInfo programInfo = repository.getProgramInfo(targetId);

            callback.onSuccess(programInfo);

        } catch (final SessionException e) {

            Logger.e(TAG, e.getMessage(), e);

            try {

                // Hands the failure to the session task, which may call onExecute() or report through
                // FetchByIdErrorHandler.
                task.execute(this, new FetchByIdErrorHandler(this, e), new Void[0]);

            } catch (final ErrorCode error) {

                Logger.e(TAG, error.getMessage(), error);

                e.getErrorCode();
                // FetchCallback.onFailure takes no argument, so the session error's code is not
                // passed on to the caller.
                callback.onFailure();

            }

        } catch (final ErrorCode errorCode) {

            // Because SessionException is caught first, only other ErrorCode types arrive here,
            // and they bypass the session task.
            Logger.e(TAG, errorCode.getMessage(), errorCode);

            errorCode.getErrorCode();
            callback.onFailure();

        }

    }

    @Override
    public final void onExecute(final jp.solveren.android.sdk.domain.task.Task task, final Object[] result) {
        // Runs a full new attempt on whatever thread the session task calls back from; the result
        // array is ignored.
        execute(task);
    }

    /**
     * 番組情報取得の実行結果を受け取るためのコールバック。
     */
    public interface FetchCallback {

        /**
         * 番組情報取得の実行に成功したときに呼び出されます。
         *
         * @param status 番組情報を格納したBeanインスタンス。
         */
        void onSuccess(ProgramInfo status);

        /**
         * 番組情報取得の実行に失敗したときに呼び出されます。
         */
        void onFailure();

    }

}
