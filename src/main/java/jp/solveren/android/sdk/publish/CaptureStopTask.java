/*
 * Stops the session's camera; stopPublish posts it to the UI thread only on a full, non-resumable
 * stop.
 */
package jp.solveren.android.sdk.publish;

final class CaptureStopTask implements Runnable {
    final PublishSession2 session;

    CaptureStopTask(final PublishSession2 session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.camera.stop();
    }
}
