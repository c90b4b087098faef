package jp.solveren.android.sdk.publish;

/**
 * カメラを始められなかったことをリスナーに伝えます。
 */
final class ErrorMessageTask implements Runnable {
    final SessionEventBridge bridge;
    final String message;

    ErrorMessageTask(final SessionEventBridge bridge, final String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    final public void run() {
        if (bridge.session.listener != null) {
            bridge.session.listener.onOutput(message);
        }
    }
}
