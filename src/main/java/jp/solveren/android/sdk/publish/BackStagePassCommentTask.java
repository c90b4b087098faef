package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;

final class BackStagePassCommentTask implements Runnable {

    final SessionEventBridge bridge;

    final BackStagePassCommentData info;

    BackStagePassCommentTask(final SessionEventBridge bridge, final BackStagePassCommentData info) {
        this.bridge = bridge;
        this.info = info;
    }

    @Override
    final public void run() {
        // The speaker comment is recorded like other comments before onSpeakerJoined; recording
        // does not depend on the listener.
        bridge.session.addRecentComment(info);
        if (bridge.session.listener != null) {
            bridge.session.listener.onStatsUpdated(info);
        }
    }
}
