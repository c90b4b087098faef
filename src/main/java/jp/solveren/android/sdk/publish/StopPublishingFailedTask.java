/*
 * A Runnable that carries a failure message to the publish listener, reached through the bridge's
 * presenter. If no listener is set when it runs, the message is dropped.
 */
package jp.solveren.android.sdk.publish;

/**
 * 番組を終えられなかったことを、その理由の文と共にリスナーに伝えます。
 */
final class StopPublishingFailedTask implements Runnable {
    final SessionEventBridge presenter;
    final String message;

    StopPublishingFailedTask(final SessionEventBridge presenter, final String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    final public void run() {
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onProgressMessage(message);
        }
    }
}
