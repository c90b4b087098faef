package jp.solveren.android.sdk.publish;

/**
 * カメラの撮影が止まったことをリスナーに伝えます。
 */
final class NoticeTask implements Runnable {
    final SessionEventBridge presenter;
    final String message;

    NoticeTask(final SessionEventBridge presenter, final String message) {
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
