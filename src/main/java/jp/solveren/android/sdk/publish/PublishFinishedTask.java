package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

/**
 * 配信を終えたことをライブメニューとリスナーに伝えます。
 */
final class PublishFinishedTask implements Runnable {
    final SessionEventBridge bridge;

    PublishFinishedTask(final SessionEventBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    final public void run() {
        bridge.session.liveMenu.setConnectionState(LiveMenu.ConnectionState.OFF_AIR);
        if (bridge.session.listener != null) {
            bridge.session.listener.onEnded();
        }
    }
}
