/*
 * Turns the outcome of the singleton's connect call for a broadcaster comment into the handler's
 * result: null on success, or an error carrying the message on failure.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.publish.NicoNico;

final class PostCommentCallback implements NicoNico.ConnectListener {
    final NicoNicoPublisherImpl publisher;
    final NicoNicoPublisher.PostBroadcasterCommentTextCompletionHandler handler;

    PostCommentCallback(NicoNicoPublisherImpl publisher,
                        NicoNicoPublisher.PostBroadcasterCommentTextCompletionHandler handler) {
        this.publisher = publisher;
        this.handler = handler;
    }

    @Override
    public void onConnected() {
        // The handler is called without a null check, so postBroadcasterCommentText needs a
        // non-null handler.
        handler.onComplete(null);
    }

    @Override
    public void onConnectError(String errorMessage) {
        handler.onComplete(new NicoNicoErrorImpl(
                NicoNicoError.Code.PUBLISHER_BROADCASTER_COMMENT_FAILED, errorMessage));
    }
}
