/*
 * Fetches a program's entry list by live id on an AsyncTask worker thread and delivers it to an
 * EntryListListener on the given Handler. The ProgramApiClient is built once in the constructor
 * from the session. API exceptions go to the constructor's Task with a
 * FetchEntryListErrorCallback, and onExecute lets that Task run the fetch again.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.data.api.live.ProgramApi;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.Task;
import jp.solveren.android.sdk.domain.task.TaskCallback;

public final class FetchEntryListTask extends AsyncTask<Void, Void, Void>
        implements TaskCallback<Void> {

    public interface EntryListListener {

        void onListLoaded(List<ProgramEntry> entries);

        void onError(ErrorCode.ChatMessage errorCode);
    }

    private final ProgramApi client;

    private final Handler handler;

    private final Task<Void> callback;

    /**
     * Must be non-null, because both result and error paths post Runnables that call it on the
     * Handler's thread without a check.
     */
    final EntryListListener listener;

    private final String liveId;

    public FetchEntryListTask(LiveSession session, String liveId, Handler handler,
                              Task<Void> callback, EntryListListener listener) {
        this.liveId = liveId;
        this.handler = handler;
        this.callback = callback;
        this.listener = listener;
        client = new ProgramApiClient(new LiveCreateRepository(), session);
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return runTask(params);
    }

    private Void runTask(Void... params) {
        // No arguments are passed; the live id comes from the field, so a repeated run through
        // onExecute fetches the same program.
        onExecute(callback);
        return null;
    }

    void notifyError(ErrorCode.ChatMessage errorCode) {
        handler.post(new NotifyEntryListErrorRunnable(this, errorCode));
    }

    @Override
    public final void onExecute(Task task, Object... params) {
        try {
            final List<ProgramEntry> entries = client.getEntries(liveId);
            handler.post(new NotifyEntryListRunnable(FetchEntryListTask.this, entries));
        } catch (CreateApiException apiException) {
            try {
                FetchEntryListErrorCallback callback = new FetchEntryListErrorCallback(this, apiException);
                task.execute(this, callback);
            } catch (ErrorCode code) {
                notifyError(apiException.getErrorCode());
            }
        } catch (ErrorCode code) {
            notifyError(code.getErrorCode());
        }
    }
}
