package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

final class OnAirStateTask implements Runnable {

    final SessionEventBridge presenter;

    OnAirStateTask(final SessionEventBridge presenter) {
        this.presenter = presenter;
    }

    @Override
    final public void run() {
        // Only updates the menu state; no listener is told, unlike OnAirNotifyTask.
        PublishSession.setConnectionState(presenter.presenter, LiveMenu.ConnectionState.ON_AIR);
    }
}
