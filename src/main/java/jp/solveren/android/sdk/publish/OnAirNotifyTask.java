/*
 * Posted by SessionEventBridge.onPublishStarted. It sets the live menu to ON_AIR and then tells
 * the session listener through onStarted.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

final class OnAirNotifyTask implements Runnable {

    final SessionEventBridge presenter;

    OnAirNotifyTask(final SessionEventBridge presenter) {
        this.presenter = presenter;
    }

    @Override
    final public void run() {
        // The menu state changes even when no listener is set.
        presenter.presenter.liveMenu.setConnectionState(LiveMenu.ConnectionState.ON_AIR);
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onStarted();
        }
    }
}
