/*
 * Hands the newly created live id to the CreateLiveIdTask listener's onLiveIdCreated on the
 * Handler's thread.
 */
package jp.solveren.android.sdk.ui.livecreate;

final class NotifyLiveIdRunnable implements Runnable {

    final CreateLiveIdTask task;

    final String liveId;

    NotifyLiveIdRunnable(CreateLiveIdTask task, String liveId) {
        this.task = task;
        this.liveId = liveId;
    }

    @Override
    public final void run() {
        task.listener.onLiveIdCreated(liveId);
    }
}
