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
        PublishSession.setConnectionState(presenter.presenter, LiveMenu.ConnectionState.OFF_AIR);
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onEnded();
        }
    }
}
