package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.Comment;

final class CommentWhileDisconnectedTask implements Runnable {

    final SessionEventBridge bridge;

    final Comment info;

    CommentWhileDisconnectedTask(final SessionEventBridge bridge, final Comment info) {
        this.bridge = bridge;
        this.info = info;
    }

    @Override
    final public void run() {
        // Recorded before onCommentRecovered is called, and recorded even when no listener is set.
        bridge.session.addRecentComment(info);
        if (bridge.session.listener != null) {
            bridge.session.listener.onCommentPosted(info);
        }
    }
}
