/*
 * Posted by SessionEventBridge.onBroadcasterComment. It stores a broadcaster comment in the recent
 * comments and hands it, with its time, to the listener's onCommentTimed.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.Comment;

final class BroadcasterCommentTask implements Runnable {

    final SessionEventBridge presenter;

    final Comment info;

    /**
     * Time value given by the session event, carried unchanged to onCommentTimed.
     */
    final long timeMillis;

    BroadcasterCommentTask(final SessionEventBridge presenter, final Comment info,
                        final long timeMillis) {
        this.presenter = presenter;
        this.info = info;
        this.timeMillis = timeMillis;
    }

    @Override
    final public void run() {
        presenter.presenter.addRecentComment(info);
        // The comment is stored whether or not a listener is set.
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onCommentTimed(info, timeMillis);
        }
    }
}
