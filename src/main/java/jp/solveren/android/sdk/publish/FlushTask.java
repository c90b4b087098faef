package jp.solveren.android.sdk.publish;

/**
 * Reports a successful send; resultListener must be set before this runs.
 */
final class FlushTask implements Runnable {

    final CommentSendTask streamManager;

    FlushTask(final CommentSendTask streamManager) {
        this.streamManager = streamManager;
    }

    @Override
    final public void run() {
        streamManager.resultListener.onSuccess();
    }
}
