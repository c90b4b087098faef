/*
 * Posted by SessionEventBridge.onCommentRenderStopped. It passes the message to the session
 * listener's onMetadata and, unlike the comment tasks, stores nothing.
 */
package jp.solveren.android.sdk.publish;

final class CommentRenderStoppedTask implements Runnable {

    final SessionEventBridge presenter;

    final String message;

    CommentRenderStoppedTask(final SessionEventBridge presenter, final String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    final public void run() {
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onMetadata(message);
        }
    }
}
