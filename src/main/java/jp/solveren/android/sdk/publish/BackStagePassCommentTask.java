/*
 * Runs on the session handler to record a back-stage-pass comment in the session's recent
 * comments. It then reports the comment through the session listener's onStatsUpdated.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;

final class BackStagePassCommentTask implements Runnable {

    final SessionEventBridge presenter;

    final BackStagePassCommentData info;

    BackStagePassCommentTask(final SessionEventBridge presenter, final BackStagePassCommentData info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    final public void run() {
        presenter.presenter.addRecentComment(info);
        // The comment is stored even when no listener is set; only the callback is skipped.
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onStatsUpdated(info);
        }
    }
}
