/*
 * Loads the user's channel programs off the main thread and reports them through a handler. It
 * first fetches the channel entries, then fetches each entry's program info in parallel on a pool
 * sized to the processor count, and keeps the entries' order. Results and errors reach the
 * listener only through Runnables posted to the handler, and nothing is posted if no listener is
 * set at that moment. A CreateApiException is first passed to the supplied Task, together with
 * this task as callback and an error callback that carries the exception.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.backend.api.error.client.ResponseParseException;
import jp.solveren.android.sdk.backend.api.error.client.RequestFailedException;
import jp.solveren.android.sdk.backend.api.error.client.ConnectionTimeoutException;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.error.server.ForbiddenException;
import jp.solveren.android.sdk.data.api.live.error.ProgramNotFoundException;
import jp.solveren.android.sdk.core.api.live.program.list.OnAirProgram;
import jp.solveren.android.sdk.core.api.live.program.list.ProgramListSourceImpl;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.ErrorCode.ChatMessage;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.Task;
import jp.solveren.android.sdk.domain.task.TaskCallback;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * Raw AsyncTask. doInBackground ignores its params and returns null, so all output goes through
 * the listener.
 */
public class ChannelLoadTask extends AsyncTask implements TaskCallback<Void> {

    private static final String TAG = ChannelLoadTask.class.getSimpleName();

    private final LiveSession repository;

    private final Handler handler;

    /**
     * The Task that receives CreateApiException failures from a load started by doInBackground.
     */
    private final Task<Void> callback;

    /**
     * Set by setListener. It is checked on the loading thread when a post is made and read again
     * when the posted Runnable runs.
     */
    ChannelLoadListener listener;

    public ChannelLoadTask(LiveSession repository, Handler handler, Task<Void> callback) {
        this.repository = repository;
        this.handler = handler;
        this.callback = callback;
    }

    private Void runInBackground() {
        loadChannels(callback);
        return null;
    }

    /**
     * The error is posted instead of being passed to the listener directly, so the listener runs
     * on the handler's thread.
     */
    final void notifyError(ChatMessage error) {
        if(this.listener != null) {
            this.handler.post(new ErrorNotifier(this, error));
        }
    }

    private void loadChannels(Task<Void> callback) {
        try {
            List<OnAirProgram> entries = new ProgramListSourceImpl(
                    new LiveCreateRepository(),
                    this.repository).getEntries(ListTargetType.CHANNEL);

            List<ProgramInfo> programs = new ArrayList<ProgramInfo>();

            // An empty entry list creates no pool and posts an empty program list.
            if(!entries.isEmpty()) {
                // Example: with 4 cores and 10 entries, at most 4 program fetches run at once and
                // the other 6 wait in the pool's queue.
                int cores = Runtime.getRuntime().availableProcessors();
                ExecutorService executor = Executors.newFixedThreadPool(cores);
                try {
                    List<Future<ProgramInfo>> futures = new ArrayList<Future<ProgramInfo>>();
                    for(OnAirProgram entry : entries) {
                        futures.add(executor.submit(new ChannelFetchCallable(
                                this.repository, entry.getId())));
                    }

                    // Waiting in submission order keeps programs in the same order as entries. The
                    // first failing fetch makes get throw ExecutionException, which lands in the
                    // generic catch and reports INTERNAL_ERROR.
                    for(Future<ProgramInfo> future : futures) {
                        programs.add(future.get());
                    }
                } finally {
                    // This runs even when a get throws. The pool accepts no new work, and its
                    // threads end once the submitted fetches finish.
                    executor.shutdown();
                }
            }

            if(this.listener != null) {
                this.handler.post(new ChannelListNotifier(this, programs));
            }
        } catch(CreateApiException e) {
            Logger.e(TAG, e.getMessage(), e);
            // Only API errors get this hand-off. If the Task itself throws ErrorCode, both errors
            // are logged, but the original API error's code is the one reported.
            try {
                // Recovery gets an error callback that carries this error.
                callback.execute(this, new ChannelLoadErrorCallback(this, e), new Void[0]);
            } catch (ErrorCode ec) {
                Logger.e(TAG, ec.getMessage(), ec);
                this.notifyError(e.getErrorCode());
            }
        } catch(ErrorCode e) {
            Logger.e(TAG, e.getMessage(), e);
            this.notifyError(e.getErrorCode());
        } catch(Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            this.notifyError(ChatMessage.INTERNAL_ERROR);
        }
    }

    @Override
    public final void onExecute(Task task, Object[] params) {
        this.loadChannels(task);
    }

    public final void setListener(ChannelLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.runInBackground();
    }

    /**
     * Implemented by the caller. Both methods are invoked from Runnables posted to the task's
     * handler.
     */
    public interface ChannelLoadListener {

        void onChannelsLoaded(List<ProgramInfo> programs);

        void onLoadError(ChatMessage error);

    }

    /**
     * One program-info fetch per live ID. It builds a new API client on each call, so parallel
     * fetches share no client instance.
     */
    private final class ChannelFetchCallable implements Callable {

        final LiveSession repository;

        final String liveId;

        ChannelFetchCallable(LiveSession repository, String liveId) {
            this.repository = repository;
            this.liveId = liveId;
        }

        @Override
        public final Object call()
                throws RequestFailedException, ResponseParseException, ConnectionTimeoutException,
                       CreateApiException, ProgramNotFoundException, ForbiddenException, ErrorCode {
            return new ProgramApiClient(
                    new LiveCreateRepository(),
                    this.repository).getProgramInfo(this.liveId);
        }

    }

}
