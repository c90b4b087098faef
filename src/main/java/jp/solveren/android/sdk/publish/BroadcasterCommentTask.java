package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.Comment;

final class BroadcasterCommentTask implements Runnable {

    final SessionEventBridge bridge;

    final Comment info;

    final long timeMillis;

    BroadcasterCommentTask(final SessionEventBridge bridge, final Comment info,
                        final long timeMillis) {
        this.bridge = bridge;
        this.info = info;
        this.timeMillis = timeMillis;
    }

    @Override
    final public void run() {
        // Recorded first; timeMillis goes only to onCommentRetry, so it is lost when no listener
        // is set.
        bridge.session.addRecentComment(info);
        if (bridge.session.listener != null) {
            bridge.session.listener.onCommentTimed(info, timeMillis);
        }
    }
}
