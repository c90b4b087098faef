package jp.solveren.android.sdk.publish;

/**
 * Posted to the UI thread by stopPublish(false).
 */
final class CaptureStopTask implements Runnable {
    final PublishEngine session;

    CaptureStopTask(final PublishEngine session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.camera.stop();
    }
}
