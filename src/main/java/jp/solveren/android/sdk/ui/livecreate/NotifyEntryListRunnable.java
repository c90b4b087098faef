package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

/**
 * Carries a loaded entry list to the owner's listener.
 */
final class NotifyEntryListRunnable implements Runnable {

    final FetchEntryListTask owner;

    final List entries;

    NotifyEntryListRunnable(FetchEntryListTask owner, List entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public final void run() {
        // The listener is used without a null check, so it must be set when this runs.
        owner.listener.onListLoaded(entries);
    }

}
