package jp.solveren.android.sdk.publish;

final class PlaybackProgressTask implements Runnable {

    final SessionEventBridge presenter;

    final long position;

    final long length;

    PlaybackProgressTask(final SessionEventBridge presenter, final long position,
                         final long length) {
        this.presenter = presenter;
        this.position = position;
        this.length = length;
    }

    @Override
    final public void run() {
        PublishSession.refreshState(presenter.presenter);
        if (presenter.presenter.listener != null) {
            presenter.presenter.listener.onTimeUpdate(position, length);
        }
        // Statistics use only length, and they are updated after the callback whether or not a
        // listener is set.
        PublishSession.notifyTimeLimit(presenter.presenter, length);
    }
}
