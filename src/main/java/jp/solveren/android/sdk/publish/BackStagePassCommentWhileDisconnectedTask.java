/*
 * Posted by SessionEventBridge.onBackStagePassCommentWhileDisconnected. It stores the
 * back-stage-pass comment among the session's recent comments, then reports it through
 * onStatsRefreshed.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;

final class BackStagePassCommentWhileDisconnectedTask implements Runnable {

    final SessionEventBridge presenter;

    final BackStagePassCommentData info;

    BackStagePassCommentWhileDisconnectedTask(final SessionEventBridge presenter, final BackStagePassCommentData info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    final public void run() {
        presenter.presenter.addRecentComment(info);
        // Storing happens first and always; the listener call is optional.
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onStatsRefreshed(info);
        }
    }
}
