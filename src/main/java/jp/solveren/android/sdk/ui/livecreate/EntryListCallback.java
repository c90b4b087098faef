/*
 * Receives the program's entry list and, on success, starts FetchItemListTask for the same live
 * id, carrying the first entry into an EntryItemCallback. Errors and empty lists end the chain
 * through the listener's onCheckError.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.backend.api.error.common.ChatMessageBuilder;
import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.TaskImpl;

final class EntryListCallback implements FetchEntryListTask.EntryListListener {

    final LiveEntryLauncher.EntryListener listener;

    final LiveSession session;

    final Handler handler;

    final ProgramInfo program;

    EntryListCallback(LiveEntryLauncher.EntryListener listener, LiveSession session, Handler handler, ProgramInfo program) {
        this.listener = listener;
        this.session = session;
        this.handler = handler;
        this.program = program;
    }

    @Override
    public final void onListLoaded(List<ProgramEntry> entries) {
        // Only entries.get(0) is used and further entries are ignored. A null or empty list counts
        // as a failure with a default ChatMessageBuilder message.
        if (entries != null && !entries.isEmpty()) {
            final ProgramInfo program1 = program;
            final ProgramEntry entry = entries.get(0);
            final LiveEntryLauncher.EntryListener listener = EntryListCallback.this.listener;
            // The item fetch reuses the session and Handler with a fresh TaskImpl, so its
            // callbacks also arrive on the caller's thread.
            new FetchItemListTask(session, program1.getLiveId(), handler, new TaskImpl<Void>(session), new EntryItemCallback(listener, program1, entry)).execute();
        } else {
            listener.onCheckError(new ChatMessageBuilder().build());
        }
    }

    @Override
    public final void onError(ErrorCode.ChatMessage errorCode) {
        listener.onCheckError(errorCode);
    }
}
