/*
 * A Runnable that passes a warning message to the publish listener, reached through the bridge's
 * presenter, and drops the message when no listener is set.
 */
package jp.solveren.android.sdk.publish;

/**
 * 配信サーバーにつながらないことをリスナーに伝えます。
 */
final class WarningTask implements Runnable {
    final SessionEventBridge presenter;
    final String message;

    WarningTask(final SessionEventBridge presenter, final String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    final public void run() {
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onWarning(message);
        }
    }
}
