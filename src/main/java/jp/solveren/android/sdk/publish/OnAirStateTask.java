/*
 * Posted by SessionEventBridge.onPublishStarting. It only sets the live menu's connection state to
 * ON_AIR and notifies no listener.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

final class OnAirStateTask implements Runnable {

    final SessionEventBridge presenter;

    OnAirStateTask(final SessionEventBridge presenter) {
        this.presenter = presenter;
    }

    @Override
    final public void run() {
        presenter.presenter.liveMenu.setConnectionState(LiveMenu.ConnectionState.ON_AIR);
    }
}
