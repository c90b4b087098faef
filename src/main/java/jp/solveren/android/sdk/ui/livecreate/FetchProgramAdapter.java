/*
 * Receives the loaded program that starts an entry and picks the next step by listener type. A
 * RetryEntryListener first goes through EnterProgramTask via EnterProgramAdapter, while any other
 * EntryListener goes straight to FetchEntryListTask. A failure to load the program is passed to
 * the listener's onError.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.Handler;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.TaskImpl;

final class FetchProgramAdapter implements FetchProgramTask.FetchProgramListener {

    final LiveEntryLauncher.EntryListener listener;

    final LiveSession session;

    final Handler handler;

    FetchProgramAdapter(LiveEntryLauncher.EntryListener listener, LiveSession session, Handler handler) {
        this.listener = listener;
        this.session = session;
        this.handler = handler;
    }

    @Override
    public final void onProgramLoaded(final ProgramInfo program) {
        // The check is on the runtime object, so a listener passed as a SimpleEntryListener that
        // also implements RetryEntryListener still takes the entry path.
        if (listener instanceof LiveEntryLauncher.RetryEntryListener) {
            FetchProgramAdapter.this.enterProgramRetryable(session, program, handler, program, (LiveEntryLauncher.RetryEntryListener) listener);
        } else {
            FetchProgramAdapter.this.fetchList(session, program, handler, program, listener);
        }
    }

    @Override
    public final void onError(ErrorCode.ChatMessage errorCode) {
        listener.onError(errorCode);
    }

    private void enterProgramRetryable(LiveSession session, ProgramInfo program, Handler handler, ProgramInfo program1, LiveEntryLauncher.RetryEntryListener listener) {
        EnterProgramTask task = new EnterProgramTask(session, handler, new TaskImpl<String>(session));
        task.setListener(new EnterProgramAdapter(session, handler, program1, listener));
        // EnterProgramTask reads the live id from its first execute argument, so it is passed here
        // rather than in the constructor.
        task.execute(program.getLiveId());
    }

    private void fetchList(LiveSession session, ProgramInfo program, Handler handler, final ProgramInfo program1, final LiveEntryLauncher.EntryListener listener) {
        // Same construction as EnterProgramAdapter's fetchList, used when no entry step is needed.
        FetchEntryListTask task = new FetchEntryListTask(session, program.getLiveId(), handler, new TaskImpl<Void>(session), new EntryListCallback(listener, session, handler, program1));
        task.execute();
    }
}
