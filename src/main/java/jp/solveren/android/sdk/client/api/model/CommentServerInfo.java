/*
 * Tells where a program's comment server is: one server with an address and a thread ID.
 */
package jp.solveren.android.sdk.client.api.model;

/**
 * 番組のコメントサーバーの情報です。
 */
public interface CommentServerInfo {
    /**
     * コメントサーバーの接続先です。
     */
    interface Server {
        String getAddress();

        long getThreadId();
    }

    Server getServer();
}
