package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

final class OnAirNotifyTask implements Runnable {

    final SessionEventBridge bridge;

    OnAirNotifyTask(final SessionEventBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    final public void run() {
        // State is set first, so the listener's onLive sees ON_AIR already applied.
        bridge.session.liveMenu.setConnectionState(LiveMenu.ConnectionState.ON_AIR);
        if (bridge.session.listener != null) {
            bridge.session.listener.onStarted();
        }
    }
}
