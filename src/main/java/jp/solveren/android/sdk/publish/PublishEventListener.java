/*
 * Routes events from the session's comment channel to the publish listener. Back-stage-pass
 * commands and ordinary comments are sorted by ExpiryChecker.isFresh, which weighs the comment
 * against the session's start time and whether the clock is active. Fresh ones go to the live
 * callbacks and older ones to their WhileDisconnected variants. A DISCONNECT command ends the
 * broadcast through stopPublishing, and a removed comment is reported as a broadcaster comment
 * with a remaining time computed from the player position. Connection, notice and state events are
 * ignored.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.util.ExpiryChecker;
import jp.solveren.android.sdk.domain.comment.ChatInfo;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.comment.CommentLocation;
import jp.solveren.android.sdk.domain.comment.MetadataComment;
import jp.solveren.android.sdk.domain.comment.ThreadResultCode;

final class PublishEventListener implements CommentChannel.Listener {
    final PublishSession2 session;

    PublishEventListener(final PublishSession2 session) {
        this.session = session;
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onReconnected() {
    }

    @Override
    public final void onMessageReceived(final ChatInfo chat) {
        switch (chat.getCommand()) {
            case PRESS :
                // The command text is split on single spaces, and the second token is the location
                // key: "a b" gives key "b". Text with fewer than two tokens is ignored.
                final String[] args = chat.getComment().getText().split(" ");

                if (args.length >= 2) {
                    final Comment comment = chat.getComment();

                    switch (CommentLocation.fromKey(comment.getText().split(" ")[1])) {
                        case SHOW :
                            // A fresh back-stage-pass comment goes to onBackStagePassComment, and
                            // an older one to onBackStagePassCommentWhileDisconnected.
                            if (ExpiryChecker.isFresh(comment, session.startTime, session.timeSync.isActive())) {
                                session.listener.onBackStagePassComment(new MetadataComment(comment));
                            } else {
                                session.listener.onBackStagePassCommentWhileDisconnected(new MetadataComment(comment));
                            }
                            break;

                        default:
                            break;
                    }
                }

                break;

            // stopPublishing returns false without acting once the session is stopping or stopped,
            // so a repeated DISCONNECT sends no second end command.
            case DISCONNECT :
                session.stopPublishing();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onNoticeReceived(final ThreadResultCode info) {
    }

    @Override
    public final void onStateChanged(final boolean active) {
    }

    @Override
    public final void onCommentRemoved(final Comment comment) {
        // Remaining = 15000 - (position - vpos * 10), capped at 15000. Example: position
        // 50000, vpos 4000 → 5000.
        long remainedTime = 15000;
        remainedTime -= NicoNico.getInstance().getPosition() - comment.getVpos() * 10;
        remainedTime = Math.min(remainedTime, 15000);

        // The comment is reported with its display time only with time left and an active clock.
        // Otherwise it counts as one received while disconnected.
        if (remainedTime > 0 && session.timeSync.isActive()) {
            // Here remainedTime lies above 0 and at most 15000, e.g. 5000 in the example above.
            session.listener.onBroadcasterComment(comment, remainedTime);
        } else {
            session.listener.onBroadcasterCommentWhileDisconnected(comment);
        }
    }

    @Override
    public final void onCommentReceived(final Comment comment) {
        if (ExpiryChecker.isFresh(comment, session.startTime, session.timeSync.isActive())) {
            session.listener.onComment(comment);
        } else {
            session.listener.onCommentWhileDisconnected(comment);
        }
    }
}
