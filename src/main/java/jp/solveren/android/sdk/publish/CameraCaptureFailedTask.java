/*
 * Passes a camera capture failure message to the session listener's onInfo when run; with no
 * listener set the message is dropped and nothing else happens.
 */
package jp.solveren.android.sdk.publish;

/**
 * カメラの撮影が止まったことをリスナーに伝えます。
 */
final class CameraCaptureFailedTask implements Runnable {
    final SessionEventBridge presenter;
    final String message;

    CameraCaptureFailedTask(final SessionEventBridge presenter, final String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    final public void run() {
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onInfo(message);
        }
    }
}
