/*
 * Runnable that hands a stored list to the task's listener. The listener is read when it runs, not
 * at construction, and must be non-null then.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

/**
 * Forwards the raw item list to task.listener.onCommunitiesFound when run.
 */
final class NotifyCommunitiesRunnable implements Runnable {
    final LiveCreateTask task;
    final List items;

    NotifyCommunitiesRunnable(final LiveCreateTask task, final List items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public final void run() {
        task.listener.onCommunitiesFound(items);
    }

}
