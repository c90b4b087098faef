/*
 * Task that starts the session's live menu by calling liveMenu.start when the handler runs it.
 */
package jp.solveren.android.sdk.publish;

final class StartPlaybackTask implements Runnable {

    final PublishSession presenter;

    StartPlaybackTask(final PublishSession presenter) {
        this.presenter = presenter;
    }

    @Override
    final public void run() {
        presenter.liveMenu.start();
    }
}
