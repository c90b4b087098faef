/*
 * Posted by SessionEventBridge.onCameraStarted. It sets the live menu to RECONNECTING and then
 * reports onReconnecting to the session's stateListener.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

final class ReconnectingStateTask implements Runnable {

    final SessionEventBridge presenter;

    ReconnectingStateTask(final SessionEventBridge presenter) {
        this.presenter = presenter;
    }

    @Override
    final public void run() {
        presenter.presenter.liveMenu.setConnectionState(LiveMenu.ConnectionState.RECONNECTING);
        // This uses stateListener, not the listener field the comment tasks check.
        if (presenter.presenter.stateListener != null) {
            presenter.presenter.stateListener.onReconnecting();
        }
    }
}
