/*
 * Sets the live menu to OFF_AIR and then calls the listener's onEnded; the menu is updated even
 * with no listener set, and liveMenu must not be null.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

/**
 * 配信を終えたことをライブメニューとリスナーに伝えます。
 */
final class PublishFinishedTask implements Runnable {
    final SessionEventBridge presenter;

    PublishFinishedTask(final SessionEventBridge presenter) {
        this.presenter = presenter;
    }

    @Override
    final public void run() {
        presenter.presenter.liveMenu.setConnectionState(LiveMenu.ConnectionState.OFF_AIR);
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onEnded();
        }
    }
}
