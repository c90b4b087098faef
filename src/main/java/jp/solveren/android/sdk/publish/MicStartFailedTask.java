/*
 * Carries one message from the session bridge to the listener's onFatal; the listener that is
 * checked and called belongs to the bridge's presenter field, not to the bridge itself.
 */
package jp.solveren.android.sdk.publish;

final class MicStartFailedTask implements Runnable {

    final SessionEventBridge presenter;

    final String message;

    MicStartFailedTask(final SessionEventBridge presenter, final String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    final public void run() {
        // With no listener set, the fatal error message is dropped.
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onFatal(message);
        }
    }
}
