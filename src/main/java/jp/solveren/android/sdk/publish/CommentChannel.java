/*
 * Declares a comment connection that is connected, pinged and disconnected. A Listener set through
 * setListener receives connection and reconnection notices, comments and their removal,
 * active-state changes, thread result notices and chat messages.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.ChatInfo;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.comment.ThreadResultCode;

public interface CommentChannel {
    public interface Listener {
        void onConnected();

        void onReconnected();

        void onCommentReceived(Comment comment);

        void onStateChanged(final boolean active);

        void onNoticeReceived(ThreadResultCode result);

        void onMessageReceived(ChatInfo message);

        public void onCommentRemoved(Comment comment);
    }

    public void setListener(Listener listener);

    void connect();

    void disconnect();

    void ping();

}
