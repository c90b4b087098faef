/*
 * Posts the broadcaster's username and password through BroadcasterCommentRequest and reports the
 * outcome to a Callback. doInBackground and onExecute both end in login, and differ only in which
 * Task gets the error path. On a CreateApiException, the Task is asked to run again with an
 * ErrorReporter, whose onResult passes the exception's error code to the listener. If that Task
 * throws ErrorCode, or the request throws ErrorCode directly, the listener gets onFailure at once.
 */
package jp.solveren.android.sdk.publish;

import android.os.AsyncTask;

import jp.solveren.android.sdk.client.api.live.login.BroadcasterCommentRequest;
import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.Task;
import jp.solveren.android.sdk.domain.task.TaskCallback;
import jp.solveren.android.sdk.infrastructure.Logger;

public class LoginTask extends AsyncTask implements TaskCallback<Void> {

    private static final String TAG = LoginTask.class.getSimpleName();
    private final LiveSession client;
    private final Task<Void> callback;
    private final String username;
    private final String password;
    /**
     * Package-private so that ErrorReporter can call it.
     */
    final Callback listener;

    public LoginTask(LiveSession client, Task<Void> callback,
                     String username, String password, Callback listener) {

        this.client = client;
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.listener = listener;
    }

    /**
     * Uses the Task given to the constructor; the null it returns only fills doInBackground's
     * result.
     */
    private Void runLogin() {
        login(callback);
        return null;
    }

    @Override
    public final void onExecute(Task task, Object[] params) {
        login(task);
    }

    private void login(Task<Void> task) {
        try {
            LiveCreateRepository repository = new LiveCreateRepository();
            new BroadcasterCommentRequest(repository, client)
                    .post(username, password);
            listener.onSuccess();

        } catch (CreateApiException exception) {
            Logger.e(TAG, exception.getMessage(), exception);

            try {
                // This task is passed as the TaskCallback, with an empty parameter array.
                task.execute(this, new ErrorReporter(this, exception), new Void[0]);
            } catch (ErrorCode e) {
                Logger.e(TAG, e.getMessage(), e);
                // Reports the original API error's code, not the code of the ErrorCode that
                // stopped the retry.
                listener.onFailure(exception.getErrorCode());
            }

        } catch (ErrorCode e) {
            Logger.e(TAG, e.getMessage(), e);
            listener.onFailure(e.getErrorCode());
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runLogin();
    }

    public interface Callback {
        void onSuccess();
        void onFailure(ErrorCode.ChatMessage result);
    }
}
