/*
 * Delivers an error message code from FetchEntryListTask to that task's listener through onError,
 * on whatever thread it is run.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.ErrorCode.ChatMessage;

final class NotifyEntryListErrorRunnable implements Runnable {

    final FetchEntryListTask owner;

    final ChatMessage error;

    NotifyEntryListErrorRunnable(FetchEntryListTask owner, ChatMessage error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.listener.onError(error);
    }

}
