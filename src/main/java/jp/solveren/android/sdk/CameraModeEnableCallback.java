/*
 * Relays a singleton completion event to the caller's camera-mode handler. It is created in the
 * branch of setCameraMode that turns the camera on, and holds the publisher and handler for that
 * request.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.publish.NicoNico;

final class CameraModeEnableCallback implements NicoNico.CompletionListener {
    final NicoNicoPublisherImpl publisher;
    final NicoNicoPublisher.SetCameraModeCompletionHandler handler;

    CameraModeEnableCallback(NicoNicoPublisherImpl publisher,
                             NicoNicoPublisher.SetCameraModeCompletionHandler handler) {
        this.publisher = publisher;
        this.handler = handler;
    }

    @Override
    public void onCompleted() {
        // A null handler, as passed by the one-argument setCameraMode, turns completion into a
        // no-op.
        if (handler != null) {
            handler.onComplete();
        }
    }
}
