/*
 * Fetches a program's item list by live id on an AsyncTask worker thread and delivers it to an
 * ItemListListener on the given Handler through NotifyItemListRunnable. API exceptions go with a
 * FetchItemListErrorCallback to the Task given at construction, and onExecute lets that Task
 * repeat the same fetch. Other ErrorCode failures are posted through NotifyItemListErrorRunnable.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.Task;
import jp.solveren.android.sdk.domain.task.TaskCallback;

public final class FetchItemListTask extends AsyncTask<Void, Void, Void> implements TaskCallback<Void> {

    public interface ItemListListener {

        void onItemsLoaded(List<ProgramItem> items);

        void onError(ErrorCode.ChatMessage errorCode);
    }

    private final ProgramApiClient client;

    private final String liveId;

    private final Handler handler;

    private final Task<Void> callback;

    /**
     * Must be non-null, because both result and error paths post Runnables that call it without
     * checking.
     */
    final ItemListListener listener;

    public FetchItemListTask(LiveSession session, String liveId, Handler handler, Task<Void> callback, ItemListListener listener) {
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
        onExecute(callback);
        return null;
    }

    void notifyError(ErrorCode.ChatMessage errorCode) {
        handler.post(new NotifyItemListErrorRunnable(this, errorCode));
    }

    @Override
    public final void onExecute(Task task, Object... params) {
        try {
            // The list is posted as returned, including null or empty; EntryItemCallback decides
            // what those mean.
            final List<ProgramItem> channels = client.getItems(liveId);
            handler.post(new NotifyItemListRunnable(this, channels));
        } catch (CreateApiException apiException) {
            try {
                FetchItemListErrorCallback callback = new FetchItemListErrorCallback(this, apiException);
                task.execute(this, callback);
            } catch (ErrorCode code) {
                notifyError(apiException.getErrorCode());
            }
        } catch (ErrorCode code) {
            notifyError(code.getErrorCode());
        }
    }
}
