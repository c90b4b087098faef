package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

/**
 * Sets the live menu to off air unless the flag is set, then tells the event listener.
 */
final class OffAirNotifier implements Runnable {

    final SessionEventBridge bridge;

    final boolean offAir;

    OffAirNotifier(final SessionEventBridge bridge, final boolean offAir) {
        this.bridge = bridge;
        this.offAir = offAir;
    }

    @Override
    public final void run() {
        // The menu is set to OFF_AIR only when the flag is false. The listener is told in both
        // cases.
        if (!offAir) {
            bridge.session.liveMenu.setConnectionState(LiveMenu.ConnectionState.OFF_AIR);
        }
        if (bridge.session.listener != null) {
            bridge.session.listener.onStopped();
        }
    }
}
