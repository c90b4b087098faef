/*
 * Enters a live program on an AsyncTask worker thread, taking its live id as the first execute
 * argument, and reports on the caller's Handler. It loads the program info, decides whether
 * entering is needed, calls enter if so, then posts NotifyEnteredRunnable. Failures become error
 * codes posted through NotifyEnterErrorRunnable. API exceptions go with an
 * EnterProgramErrorCallback to the Task passed in the constructor, and onExecute lets that Task
 * run the same entry again.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.backend.api.live.ChannelLock;
import jp.solveren.android.sdk.data.api.live.ProgramApi;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.backend.api.live.LockState;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.Task;
import jp.solveren.android.sdk.domain.task.TaskCallback;
import jp.solveren.android.sdk.infrastructure.Logger;

public class EnterProgramTask extends AsyncTask<String, Void, Void> implements TaskCallback<String> {
    private static final String TAG = EnterProgramTask.class.getSimpleName();

    public interface EnterProgramListener {

        void onEntered();

        void onError(ErrorCode.ChatMessage errorCode);
    }

    private final LiveSession session;

    private final Handler handler;

    private final Task<String> callback;

    /**
     * Set this before execute; notifications are skipped, not queued, while it is null.
     */
    EnterProgramListener listener;

    public EnterProgramTask(LiveSession session, Handler handler, Task<String> callback) {
        this.session = session;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params) {
        return runTask(params);
    }

    private Void runTask(String... params) {
        enterProgram(callback, params);
        return null;
    }

    void notifyError(final ErrorCode.ChatMessage errorCode) {
        if (listener != null) {
            handler.post(new NotifyEnterErrorRunnable(this, errorCode));
        }
    }

    private void enterProgram(Task<String> task, String... params) {
        try {
            // An empty argument array throws here and ends in the generic catch as INTERNAL_ERROR.
            String liveId = params[0];
            ProgramApi client = new ProgramApiClient(new LiveCreateRepository(), session);
            ProgramInfo program = client.getProgramInfo(liveId);
            // Entering is the default. Only a program whose owner id equals the title from the
            // publish singleton goes through the channel-lock check below.
            boolean enter = true;
            if (program.getOwnerId() != null
                    && program.getOwnerId().equals(NicoNico.getInstance().getTitle())) {
                // Enter only when at least one of the user's channels is not locked on this program
                List<String> channelIds = session.getUserInfo().getChannels().getIds();
                List<ChannelLock> channelLocks = program.getChannelLocks();
                // Example: channels [a, b] with locks [a LOCKED] leave b unlocked, so enter
                // becomes true. If every channel has a LOCKED entry, or the user has no channels,
                // enter stays false.
                enter = false;
                for (String channelId : channelIds) {
                    boolean locked = false;
                    for (ChannelLock channelLock : channelLocks) {
                        // Only the LOCKED state counts; a lock in any other state leaves that
                        // channel usable.
                        if (channelLock.getState() == LockState.LOCKED
                                && channelLock.getChannelId().equals(channelId)) {
                            locked = true;
                            break;
                        }
                    }
                    if (!locked) {
                        enter = true;
                        break;
                    }
                }
            }
            if (enter) {
                client.enter(program);
            }
            // Posted whether or not enter ran, so onEntered also fires when the lock check skipped
            // entering.
            if (listener != null) {
                handler.post(new NotifyEnteredRunnable(this));
            }
        } catch (CreateApiException apiException) {
            Logger.e(TAG, apiException.getMessage(), apiException);
            try {
                EnterProgramErrorCallback callback = new EnterProgramErrorCallback(this, apiException);
                task.execute(this, callback, params);
            } catch (ErrorCode code) {
                Logger.e(TAG, code.getMessage(), code);
                ErrorCode.ChatMessage errorCode = apiException.getErrorCode();
                notifyError(errorCode);
            }
        } catch (ErrorCode code) {
            Logger.e(TAG, code.getMessage(), code);
            notifyError(code.getErrorCode());
        } catch (Exception internalError) {
            Logger.e(TAG, internalError.getMessage(), internalError);
            notifyError(ErrorCode.ChatMessage.INTERNAL_ERROR);
        }
    }

    @Override
    public final void onExecute(Task task, Object[] params) {
        enterProgram(task, (String[]) params);
    }

    public final void setListener(EnterProgramListener listener) {
        this.listener = listener;
    }
}
