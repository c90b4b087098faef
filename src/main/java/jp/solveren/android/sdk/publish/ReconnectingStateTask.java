package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

final class ReconnectingStateTask implements Runnable {

    final SessionEventBridge bridge;

    ReconnectingStateTask(final SessionEventBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    final public void run() {
        // The menu switches to RECONNECTING even when no listener is set; the callback follows the
        // state change.
        bridge.session.liveMenu.setConnectionState(LiveMenu.ConnectionState.RECONNECTING);
        if (bridge.session.stateListener != null) {
            bridge.session.stateListener.onReconnecting();
        }
    }
}
