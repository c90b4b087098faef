/*
 * Passes one comment from the session bridge to the presenter when run: the comment is added to
 * the recent comments, then handed to onCommentRemoved if a listener is set.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.Comment;

final class BroadcasterCommentWhileDisconnectedTask implements Runnable {

    final SessionEventBridge presenter;

    final Comment info;

    BroadcasterCommentWhileDisconnectedTask(final SessionEventBridge presenter, final Comment info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    final public void run() {
        // Recorded before onCommentClosed is called, and recorded even when no listener is set.
        presenter.presenter.addRecentComment(info);
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onCommentRemoved(info);
        }
    }
}
