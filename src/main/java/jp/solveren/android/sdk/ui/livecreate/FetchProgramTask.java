/*
 * Loads a program's info by live id on an AsyncTask worker thread and hands it to a
 * FetchProgramListener on the given Handler via NotifyProgramRunnable. It is the first task
 * LiveEntryLauncher starts. API exceptions go with a FetchProgramErrorCallback to the
 * constructor's Task, whose calls to onExecute repeat the same load. Other ErrorCode failures are
 * posted through NotifyFetchErrorRunnable.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.Task;
import jp.solveren.android.sdk.domain.task.TaskCallback;

public final class FetchProgramTask extends AsyncTask<Void, Void, Void> implements TaskCallback<Void> {

    public interface FetchProgramListener {

        void onProgramLoaded(ProgramInfo program);

        void onError(ErrorCode.ChatMessage errorCode);
    }

    private final ProgramApiClient client;

    private final Task<Void> callback;

    private final Handler handler;

    private final String liveId;

    /**
     * Must be non-null; the posted Runnables call it without a check.
     */
    final FetchProgramListener listener;

    public FetchProgramTask(LiveSession session, String liveId, Handler handler, Task<Void> callback, FetchProgramListener listener) {
        this.liveId = liveId;
        this.handler = handler;
        this.callback = callback;
        this.listener = listener;
        this.client = new ProgramApiClient(new LiveCreateRepository(), session);
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return runTask(params);
    }

    private Void runTask(Void... params) {
        // The Task field is passed in as the one to use if an API error occurs.
        onExecute(callback);
        return null;
    }

    void notifyError(ErrorCode.ChatMessage errorCode) {
        handler.post(new NotifyFetchErrorRunnable(this, errorCode));
    }

    @Override
    public final void onExecute(Task task, Object... params) {
        try {
            final ProgramInfo program = client.getProgramInfo(liveId);
            handler.post(new NotifyProgramRunnable(this, program));
        } catch (CreateApiException apiException) {
            try {
                FetchProgramErrorCallback callback = new FetchProgramErrorCallback(this, apiException);
                task.execute(this, callback);
            } catch (ErrorCode code) {
                notifyError(apiException.getErrorCode());
            }
        } catch (ErrorCode code) {
            notifyError(code.getErrorCode());
        }
    }
}
