package jp.solveren.android.sdk.publish;

/**
 * 番組を終えられなかったことを、その理由の文と共にリスナーに伝えます。
 */
final class StopPublishingFailedTask implements Runnable {
    final SessionEventBridge bridge;
    final String message;

    StopPublishingFailedTask(final SessionEventBridge bridge, final String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    final public void run() {
        if (bridge.session.listener != null) {
            bridge.session.listener.onProgressMessage(message);
        }
    }
}
