package jp.solveren.android.sdk.publish;

final class PlaybackProgressTask implements Runnable {

    final SessionEventBridge bridge;

    final long position;

    final long length;

    PlaybackProgressTask(final SessionEventBridge bridge, final long position,
                         final long length) {
        this.bridge = bridge;
        this.position = position;
        this.length = length;
    }

    @Override
    final public void run() {
        PublishSession.refreshState(bridge.session);
        if (bridge.session.listener != null) {
            bridge.session.listener.onTimeUpdate(position, length);
        }
        // Statistics use only length, and they are updated after the callback whether or not a
        // listener is set.
        PublishSession.notifyTimeLimit(bridge.session, length);
    }
}
