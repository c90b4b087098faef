package jp.solveren.android.sdk.publish;

/**
 * 配信サーバーにつながらないことをリスナーに伝えます。
 */
final class WarningTask implements Runnable {
    final SessionEventBridge bridge;
    final String message;

    WarningTask(final SessionEventBridge bridge, final String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    final public void run() {
        if (bridge.session.listener != null) {
            bridge.session.listener.onWarning(message);
        }
    }
}
