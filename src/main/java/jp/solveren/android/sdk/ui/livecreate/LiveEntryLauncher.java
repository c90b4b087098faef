/*
 * Starts the chain that prepares a live program. It runs FetchProgramTask, then EnterProgramTask
 * for retry listeners only, then FetchEntryListTask and FetchItemListTask, ending in
 * onProgramReady with the first entry and item. Failures at those stages go to onError,
 * onRetryableError, onCheckError and onStartError respectively, and all callbacks run on the
 * caller's Handler.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.Handler;

import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.task.TaskImpl;

public final class LiveEntryLauncher {

    /**
     * Package-private, so outside callers must implement one of the two public subinterfaces to
     * call start.
     */
    interface EntryListener {

        void onProgramReady(ProgramInfo program, ProgramEntry entry, ProgramItem item);

        void onError(ErrorCode.ChatMessage errorCode);

        void onCheckError(ErrorCode.ChatMessage errorCode);

        void onStartError(ErrorCode.ChatMessage errorCode);
    }

    public interface SimpleEntryListener extends EntryListener {
    }

    public interface RetryEntryListener extends EntryListener {

        void onRetryableError(ErrorCode.ChatMessage errorCode);
    }

    public static void start(LiveSession session, String liveId, Handler callerHandler, SimpleEntryListener listener) {
        startFetch(session, liveId, callerHandler, listener);
    }

    public static void start(LiveSession session, String liveId, Handler callerHandler, RetryEntryListener listener) {
        startFetch(session, liveId, callerHandler, listener);
    }

    private static void startFetch(LiveSession session, String liveId, Handler callerHandler, EntryListener listener) {
        // Every task in the chain gets its own TaskImpl built from the same session.
        FetchProgramTask task = new FetchProgramTask(session, liveId, callerHandler, new TaskImpl<Void>(session), new FetchProgramAdapter(listener, session, callerHandler));
        task.execute();
    }
}
