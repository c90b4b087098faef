/*
 * Owns one comment-thread session built from a CommentServerInfo and lets callers connect,
 * disconnect, ping and register listeners. Events from the session reach the listeners through a
 * HeartbeatCallback, which also updates the shared backoff policy. The started flag makes connect
 * and disconnect act only on a change of state, so repeated calls do nothing.
 */
package jp.solveren.android.sdk.publish;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.client.api.model.CommentServerInfo;
import jp.solveren.android.sdk.data.common.CommentServerConnection;
import jp.solveren.android.sdk.domain.comment.BackoffPolicy;
import jp.solveren.android.sdk.domain.comment.MessageClient;
import jp.solveren.android.sdk.domain.comment.CommentThread;

public final class HeartbeatController implements CommentChannel {

    /**
     * このコントローラに紐づいているコメントスレッド。
     */
    private final CommentThread session;

    /**
     * バックオフのポリシーを設定するクラス。
     */
    final BackoffPolicy backoff;

    /**
     * コメントコントローラの状態通知を受け取るリスナ。
     */
    private final CommentThread.Callback listener = new HeartbeatCallback(this);

    /**
     * 通知を受け取るリスナのリスト。
     */
    final List<CommentChannel.Listener> listeners = new ArrayList<>();

    /**
     * コントローラの開始を管理するためのフラグ。
     */
    private boolean started;

    /**
     * {@code HeartbeatController} インスタンスを作成します。
     *
     * @param commentServer 接続先の情報を持つ CommentServerInfo を受け取ります。
     */
    public HeartbeatController(final CommentServerInfo commentServer) {

        // The connection and client are created once here, so a connect after disconnect restarts
        // the same session object.
        final CommentServerConnection thread = new CommentServerConnection(
                commentServer.getServer().getAddress(),
                commentServer.getServer().getThreadId()
        );

        session = new MessageClient(thread, commentServer);
        backoff = new RetryBackoff();

    }

    @Override
    public final void connect() {

        if (!started) {

            // Clears the failure count before starting, so a new connect does not inherit delays
            // from an earlier session.
            backoff.initialize();
            session.start(listener);
            started = true;

        }

    }

    @Override
    public final void disconnect() {

        if (started) {

            session.stop();
            started = false;

        }

    }

    @Override
    public final void ping() {

        // The keep-alive that each statistics event sends. The session is pinged only while
        // started, so after disconnect, which has already stopped the session, this does nothing.
        if (started) {
            session.ping();
        }

    }

    @Override
    public final void setListener(final Listener listener) {

        synchronized (listeners) {
            // Listeners are only appended here; adding the same listener twice makes it notified
            // twice.
            listeners.add(listener);
        }

    }

}
