package jp.solveren.android.sdk.publish;

import android.os.AsyncTask;

import jp.solveren.android.sdk.data.api.live.command.ProgramEndRequest;
import jp.solveren.android.sdk.data.api.session.error.SessionException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.TaskCallback;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * 命令をバックグラウンドスレッドで実行します。
 *
 */
public class CommandTask extends AsyncTask<Void, Void, Void> implements TaskCallback<Void> {

    /**
     * タグ用の文字列。
     */
    private static final String TAG = CommandTask.class.getSimpleName();

    /**
     * 命令の送信に使うセッション。
     */
    private final LiveSession context;

    /**
     * セッションのエラー時に呼び出されるタスク。
     */
    private final jp.solveren.android.sdk.domain.task.Task<Void> task;

    /**
     * 命令の実行結果を受け取るコールバック。
     */
    final CommandCallback callback;

    /**
     * 新しく {@code CommandTask} インスタンスを作成します。
     *
     * @param context 命令の送信に使うセッション。
     * @param task セッションのエラー時に呼び出されるタスク。
     * @param callback 命令の実行結果を受け取るコールバック。
     */
    public CommandTask(final LiveSession context,
                       final jp.solveren.android.sdk.domain.task.Task<Void> task,
                       final CommandCallback callback) {

        this.context = context;
        this.task = task;
        this.callback = callback;

    }

    @Override
    protected Void doInBackground(final Void... params) {
        return runInBackground();
    }

    private Void runInBackground() {

        execute(task);
        return null;

    }

    /**
     * Shared by the first run and by onExecute(), so every attempt builds a fresh repository and
     * client. Success goes to onSuccess, and errors go either to task.execute or straight to
     * onFailure.
     */
    private void execute(final jp.solveren.android.sdk.domain.task.Task<Void> task) {

        // SessionException is passed as an ErrorCode elsewhere in this package, so it is a
        // subtype. Its catch must stay before the ErrorCode one, or that catch would be
        // unreachable.
        try {

            final LiveCreateRepository repository = new LiveCreateRepository();
            final ProgramEndRequest network = new ProgramEndRequest(repository, context);

            // The program id is read from the session again on every attempt, retries included.
            network.end(context.getProgram().getLiveId());

            callback.onSuccess();

        } catch (final SessionException e) {

            Logger.e(TAG, e.getMessage(), e);

            try {

                // Hands the failure to the session task, which may call onExecute() with this task or
                // report through CommandErrorHandler.
                task.execute(this, new CommandErrorHandler(this, e), new Void[0]);

            } catch (final ErrorCode error) {

                Logger.e(TAG, error.getMessage(), error);

                // If recovery itself fails, the type of the original session error is reported,
                // not the recovery error's.
                callback.onFailure(e.getErrorCode());

            }

        } catch (final ErrorCode errorCode) {

            Logger.e(TAG, errorCode.getMessage(), errorCode);

            callback.onFailure(errorCode.getErrorCode());

        }

    }

    @Override
    public final void onExecute(final jp.solveren.android.sdk.domain.task.Task task, final Object[] result) {
        execute(task);
    }

    /**
     * 命令の実行結果を受け取るためのコールバック。
     */
    public interface CommandCallback {

        /**
         * 命令の実行に成功したときに呼び出されます。
         */
        void onSuccess();

        /**
         * 命令の実行に失敗したときに呼び出されます。
         * @param errorCode エラーの種類。
         */
        void onFailure(ErrorCode.ChatMessage errorCode);

    }

}
