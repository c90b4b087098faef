/*
 * Delivers the list fetched by FetchItemListTask, unchanged and possibly null, to its listener's
 * onItemsLoaded on the Handler's thread.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

final class NotifyItemListRunnable implements Runnable {

    final FetchItemListTask task;

    final List list;

    NotifyItemListRunnable(FetchItemListTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public final void run() {
        task.listener.onItemsLoaded(list);
    }
}
