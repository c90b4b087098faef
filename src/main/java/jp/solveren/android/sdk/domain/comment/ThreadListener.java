package jp.solveren.android.sdk.domain.comment;

/**
 * Connection to a comment thread. Subscribers receive connect, comment, command and error events
 * through Callback.
 */
public interface ThreadListener {

    public interface Callback {

        void onConnected();

        void onComment(Comment comment);

        void onThreadError(ThreadResult2 threadResult2);

        void onReconnected();

        void onCommand(ChatInfo chatInfo);

        long getLastUpdateTime();
    }

    void open();

    void subscribe(Callback callback);

    void close();
}
