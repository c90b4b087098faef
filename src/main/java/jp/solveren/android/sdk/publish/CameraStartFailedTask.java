/*
 * Passes a camera start failure message to the session listener's onOutput when run; with no
 * listener set the message is dropped.
 */
package jp.solveren.android.sdk.publish;

/**
 * カメラを始められなかったことをリスナーに伝えます。
 */
final class CameraStartFailedTask implements Runnable {
    final SessionEventBridge presenter;
    final String message;

    CameraStartFailedTask(final SessionEventBridge presenter, final String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    final public void run() {
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onOutput(message);
        }
    }
}
