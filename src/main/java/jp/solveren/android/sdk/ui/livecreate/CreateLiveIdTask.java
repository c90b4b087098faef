/*
 * Creates a live id on an AsyncTask worker thread and reports the outcome on the caller's Handler.
 * doInBackground runs createLiveId with the Task given at construction. On success the id is
 * stored in the session's live id holder and NotifyLiveIdRunnable is posted. API failures are
 * handed to that Task with a CreateLiveErrorCallback. Notifications are posted only while a
 * listener is set, so setListener must come before execute.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.backend.api.live.create.LiveIdCreator;
import jp.solveren.android.sdk.backend.api.live.create.LiveIdCreatorImpl;
import jp.solveren.android.sdk.backend.api.live.create.LiveIdRequest;
import jp.solveren.android.sdk.backend.api.live.create.LiveIdResult;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.Task;
import jp.solveren.android.sdk.domain.task.TaskCallback;
import jp.solveren.android.sdk.infrastructure.Logger;

public class CreateLiveIdTask extends AsyncTask<Void, Void, Void> implements TaskCallback<Void> {
    private static final String TAG = CreateLiveIdTask.class.getSimpleName();

    public interface LiveIdListener {

        void onLiveIdCreated(String liveId);

        void onError(ErrorCode.ChatMessage errorCode);
    }

    private final LiveSession session;

    private final Handler handler;

    private final Task<Void> callback;

    private final LiveIdRequest request;

    LiveIdListener listener;

    public CreateLiveIdTask(LiveSession session, Handler handler, Task<Void> callback,
            LiveIdRequest request) {
        this.session = session;
        this.handler = handler;
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runTask(params);
    }

    private Void runTask(Void... params) {
        createLiveId(callback);
        return null;
    }

    /**
     * Posting moves onError onto the Handler's thread instead of the worker. With no listener, the
     * error is dropped after logging.
     */
    void notifyError(final ErrorCode.ChatMessage errorCode) {
        if (listener != null) {
            handler.post(new NotifyLiveIdErrorRunnable(this, errorCode));
        }
    }

    private void createLiveId(Task<Void> task) {
        LiveCreateRepository repository = new LiveCreateRepository();
        LiveIdCreator creator = new LiveIdCreatorImpl(repository, session);
        try {
            LiveIdResult result = creator.create(request);
            Logger.d(TAG, "liveID is " + result.getLiveId());
            // The id is saved into the session whether or not a listener exists, so code reading
            // the holder sees it even when nobody is notified.
            session.getLiveIdHolder().setLiveId(result.getLiveId());
            final String liveId = result.getLiveId();
            if (listener != null) {
                handler.post(new NotifyLiveIdRunnable(this, liveId));
            }
        } catch (CreateApiException apiException) {
            Logger.e(TAG, apiException.getMessage(), apiException);
            try {
                // This object is passed as the TaskCallback, along with a callback that reports
                // the exception's code. If execute itself throws an ErrorCode, that code is only
                // logged and the original API error code is reported directly.
                CreateLiveErrorCallback callback = new CreateLiveErrorCallback(this, apiException);
                task.execute(this, callback, new Void[0]);
            } catch (ErrorCode code) {
                Logger.e(TAG, code.getMessage(), code);
                ErrorCode.ChatMessage errorCode =
                        apiException.getErrorCode();
                notifyError(errorCode);
            }
        } catch (ErrorCode code) {
            Logger.e(TAG, code.getMessage(), code);
            notifyError(code.getErrorCode());
        }
    }

    /**
     * Runs the whole creation again with the supplied Task, so a Task that calls back here repeats
     * both the request and its error handling.
     */
    @Override
    public final void onExecute(Task task, Object[] params) {
        createLiveId(task);
    }

    public final void setListener(LiveIdListener listener) {
        this.listener = listener;
    }
}
