/*
 * Bridges the outcome of the entry step into the retryable flow. Once the program is entered, it
 * starts FetchEntryListTask for the program's live id with an EntryListCallback. An entry error
 * goes to the listener's onRetryableError.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.Handler;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.TaskImpl;

final class EnterProgramAdapter implements EnterProgramTask.EnterProgramListener {

    final LiveSession session;

    final Handler handler;

    final ProgramInfo program;

    final LiveEntryLauncher.RetryEntryListener listener;

    EnterProgramAdapter(LiveSession session, Handler handler, ProgramInfo program, LiveEntryLauncher.RetryEntryListener listener) {
        this.session = session;
        this.handler = handler;
        this.program = program;
        this.listener = listener;
    }

    @Override
    public final void onEntered() {
        // The same program is passed for both arguments, so the live id that is fetched matches
        // the program later handed to onProgramReady.
        fetchList(session, program, handler, program, listener);
    }

    @Override
    public final void onError(ErrorCode.ChatMessage errorCode) {
        listener.onRetryableError(errorCode);
    }

    private void fetchList(LiveSession session, ProgramInfo program, Handler handler, final ProgramInfo program1, final LiveEntryLauncher.EntryListener listener) {
        // The listener is kept as a plain EntryListener, so later list and item failures reach
        // onCheckError and onStartError, not onRetryableError.
        FetchEntryListTask task = new FetchEntryListTask(session, program.getLiveId(), handler, new TaskImpl<Void>(session), new EntryListCallback(listener, session, handler, program1));
        task.execute();
    }
}
