package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;

final class BackStagePassCommentWhileDisconnectedTask implements Runnable {

    final SessionEventBridge bridge;

    final BackStagePassCommentData info;

    BackStagePassCommentWhileDisconnectedTask(final SessionEventBridge bridge, final BackStagePassCommentData info) {
        this.bridge = bridge;
        this.info = info;
    }

    @Override
    final public void run() {
        // A removal is also added to the recent comments, before onSpeakerLeft and regardless of
        // the listener.
        bridge.session.addRecentComment(info);
        if (bridge.session.listener != null) {
            bridge.session.listener.onStatsRefreshed(info);
        }
    }
}
