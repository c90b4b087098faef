/*
 * Forwards RenderEngine resets: onReset first clears the receiver's comment manager through its
 * package-private comments field, then calls the caller's ReceiverCallback.
 */
package jp.solveren.android.sdk.domain.comment;

import jp.solveren.android.sdk.infrastructure.render.RenderEngine;

final class ReceiverCallbackAdapter implements RenderEngine.ResetListener {

    final CommentReceiver receiver;
    final CommentReceiverListener.ReceiverCallback listener;

    ReceiverCallbackAdapter(CommentReceiver receiver, CommentReceiverListener.ReceiverCallback listener) {
        this.receiver = receiver;
        this.listener = listener;
    }

    @Override
    public final void onReset() {
        receiver.comments.clear();
        listener.onReset();
    }
}
