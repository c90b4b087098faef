package jp.solveren.android.sdk.publish;

final class CommentRenderStoppedTask implements Runnable {

    final SessionEventBridge bridge;

    final String message;

    CommentRenderStoppedTask(final SessionEventBridge bridge, final String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    final public void run() {
        // With no listener set, the session error message is dropped; nothing else happens here.
        if (bridge.session.listener != null) {
            bridge.session.listener.onMetadata(message);
        }
    }
}
