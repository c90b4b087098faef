package jp.solveren.android.sdk.publish;

/**
 * カメラを始められなかったことをリスナーに伝えます。
 */
final class CameraStartFailedTask implements Runnable {
    final SessionEventBridge bridge;
    final String message;

    CameraStartFailedTask(final SessionEventBridge bridge, final String message) {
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
