package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

final class OnAirStateTask implements Runnable {

    final SessionEventBridge bridge;

    OnAirStateTask(final SessionEventBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    final public void run() {
        // Only updates the menu state; no listener is told, unlike OnAirNotifyTask.
        bridge.session.liveMenu.setConnectionState(LiveMenu.ConnectionState.ON_AIR);
    }
}
