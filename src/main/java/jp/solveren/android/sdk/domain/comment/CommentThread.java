/*
 * Contract for a comment stream: start takes the Callback that then receives connection, comment,
 * notice and server-command events. ping and stop are the calls left for the caller.
 */
package jp.solveren.android.sdk.domain.comment;

public interface CommentThread {

    public interface Callback {

        void onConnected();

        void onCommentReceived(Comment comment);

        void onNoticeReceived(ThreadResultCode result);

        void onReconnected();

        void onMessageReceived(ChatInfo chatInfo);

        /**
         * @return ミリ秒後に接続し直す。-1 は接続し直さない
         */
        long onConnectionFailed();
    }

    void start(Callback callback);

    void ping();

    void stop();
}
