/*
 * Final step of the entry chain: receives the program's item list and hands the program, the
 * chosen entry and the first item to the EntryListener's onProgramReady.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.backend.api.error.common.ChatMessageBuilder;
import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.ErrorCode;

final class EntryItemCallback implements FetchItemListTask.ItemListListener {

    final LiveEntryLauncher.EntryListener listener;

    final ProgramInfo program;

    final ProgramEntry item;

    EntryItemCallback(LiveEntryLauncher.EntryListener listener, ProgramInfo program, ProgramEntry item) {
        this.listener = listener;
        this.program = program;
        this.item = item;
    }

    @Override
    public final void onItemsLoaded(List<ProgramItem> items) {
        // Only the first item is used. A null or empty list is reported through onStartError with
        // a message from a default ChatMessageBuilder, the same callback a fetch error reaches.
        if (items != null && !items.isEmpty()) {
            listener.onProgramReady(program, item, items.get(0));
        } else {
            listener.onStartError(new ChatMessageBuilder().build());
        }
    }

    @Override
    public final void onError(ErrorCode.ChatMessage errorCode) {
        listener.onStartError(errorCode);
    }
}
