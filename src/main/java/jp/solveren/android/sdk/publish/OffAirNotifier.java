package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

/**
 * Sets the live menu to off air unless the flag is set, then tells the event listener.
 */
final class OffAirNotifier implements Runnable {

    final SessionEventBridge presenter;

    final boolean offAir;

    OffAirNotifier(final SessionEventBridge presenter, final boolean offAir) {
        this.presenter = presenter;
        this.offAir = offAir;
    }

    @Override
    public final void run() {
        // The menu is set to OFF_AIR only when the flag is false. The listener is told in both
        // cases.
        if (!offAir) {
            presenter.presenter.liveMenu.setConnectionState(LiveMenu.ConnectionState.OFF_AIR);
        }
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onStopped();
        }
    }
}
