package jp.solveren.android.sdk.publish;

/**
 * カメラの撮影が止まったことをリスナーに伝えます。
 */
final class CameraCaptureFailedTask implements Runnable {
    final SessionEventBridge bridge;
    final String message;

    CameraCaptureFailedTask(final SessionEventBridge bridge, final String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    final public void run() {
        if (bridge.session.listener != null) {
            bridge.session.listener.onInfo(message);
        }
    }
}
