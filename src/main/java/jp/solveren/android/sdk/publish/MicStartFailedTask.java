package jp.solveren.android.sdk.publish;

final class MicStartFailedTask implements Runnable {

    final SessionEventBridge bridge;

    final String message;

    MicStartFailedTask(final SessionEventBridge bridge, final String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    final public void run() {
        // With no listener set, the fatal error message is dropped.
        if (bridge.session.listener != null) {
            bridge.session.listener.onFatal(message);
        }
    }
}
