/*
 * Relays comment-thread events from the session to every CommentChannel.Listener registered on a
 * HeartbeatController, and drives the controller's BackoffPolicy. Connection and reconnection
 * reset the failure count. Each connection failure records one failure and returns the retry
 * delay, or -1 once retries are used up. Each loop holds the listeners list's lock, the same lock
 * setListener takes, so registration cannot change the list mid-iteration.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.ChatInfo;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.comment.CommentThread;
import jp.solveren.android.sdk.domain.comment.ThreadResultCode;

final class HeartbeatCallback implements CommentThread.Callback {

    final HeartbeatController controller;

    HeartbeatCallback(final HeartbeatController commentController) {
        this.controller = commentController;
    }

    @Override
    public final void onNoticeReceived(final ThreadResultCode threadResult) {

        synchronized (controller.listeners) {

            for (final CommentChannel.Listener listener : controller.listeners) {
                // Listener callbacks run while the lock is held, so a slow listener delays
                // setListener.
                listener.onNoticeReceived(threadResult);
            }

        }

    }

    @Override
    public final void onConnected() {

        // The failure count is reset before listeners are notified, so a later failure starts its
        // delay from the first step again.
        controller.backoff.reset();

        synchronized (controller.listeners) {

            for (final CommentChannel.Listener listener : controller.listeners) {
                listener.onConnected();
            }

        }

    }

    /**
     * 再接続までの待ち時間を返します。再接続しない場合は -1 を返します。
     */
    @Override
    public final long onConnectionFailed() {

        controller.backoff.recordFailure();

        synchronized (controller.listeners) {

            for (final CommentChannel.Listener listener : controller.listeners) {
                // Passes whether another retry will happen; false matches the -1 returned below.
                listener.onStateChanged(controller.backoff.canRetry());
            }

        }

        // With RetryBackoff, the first failure gives 1 * 1 * 5000 = 5000 ms and the second gives
        // 20000 ms. The third failure makes the count 3, canRetry becomes false, and -1 is
        // returned.
        return controller.backoff.canRetry() ? controller.backoff.getDelay() : -1L;

    }

    @Override
    public final void onReconnected() {

        // A reconnection also clears the failure count.
        controller.backoff.reset();

        synchronized (controller.listeners) {

            for (final CommentChannel.Listener listener : controller.listeners) {
                listener.onReconnected();
            }

        }

    }

    @Override
    public final void onMessageReceived(final ChatInfo message) {

        synchronized (controller.listeners) {

            for (final CommentChannel.Listener listener : controller.listeners) {
                listener.onMessageReceived(message);
            }

        }

    }

    @Override
    public final void onCommentReceived(final Comment comment) {

        // Broadcaster and operator comments go to onCommentRemoved instead of onCommentReceived.
        if (comment.isOperatorComment()) {

            synchronized (controller.listeners) {

                for (final CommentChannel.Listener listener : controller.listeners) {
                    listener.onCommentRemoved(comment);
                }

            }

        } else {

            synchronized (controller.listeners) {

                for (final CommentChannel.Listener listener : controller.listeners) {
                    listener.onCommentReceived(comment);
                }

            }

        }

    }

}
