/*
 * Posted by SessionEventBridge.onComment. It stores a received comment in the session's recent
 * comments, then passes it to listener.onCommentReceived.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.Comment;

final class CommentReceivedTask implements Runnable {

    final SessionEventBridge presenter;

    final Comment info;

    CommentReceivedTask(final SessionEventBridge presenter, final Comment info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    final public void run() {
        presenter.presenter.addRecentComment(info);
        // Speech for this comment has already been started by the bridge; this step only records
        // it and notifies.
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onCommentReceived(info);
        }
    }
}
