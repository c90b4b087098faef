package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.Comment;

final class CommentReceivedTask implements Runnable {

    final SessionEventBridge bridge;

    final Comment info;

    CommentReceivedTask(final SessionEventBridge bridge, final Comment info) {
        this.bridge = bridge;
        this.info = info;
    }

    @Override
    final public void run() {
        // Recorded before the callback, so the recent comments already hold it when
        // onCommentReceived runs.
        bridge.session.addRecentComment(info);
        if (bridge.session.listener != null) {
            bridge.session.listener.onCommentReceived(info);
        }
    }
}
