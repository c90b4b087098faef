/*
 * Posted by SessionEventBridge.onCommentWhileDisconnected. It stores the comment in the session's
 * recent comments and reports it through onCommentPosted.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.Comment;

final class CommentWhileDisconnectedTask implements Runnable {

    final SessionEventBridge presenter;

    final Comment info;

    CommentWhileDisconnectedTask(final SessionEventBridge presenter, final Comment info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    final public void run() {
        presenter.presenter.addRecentComment(info);
        // The comment is recorded even with no listener; it is never sent to speech.
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onCommentPosted(info);
        }
    }
}
