/*
 * Stops video rendering and then the camera of a live session while holding the session's lock, so
 * the stop cannot interleave with other work synchronized on that session.
 */
package jp.solveren.android.sdk.publish;

final class CameraStopTask implements Runnable {
    final PublishSession2 session;
    final PublishSession2.CameraCallback callback;

    CameraStopTask(final PublishSession2 session, final PublishSession2.CameraCallback resultCallback) {
        this.session = session;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        // Runs under the session lock. The callback receives true even when nothing was stopped.
        synchronized (session) {
            // Both the live session and the SDK must still be usable; otherwise the renderer and
            // camera are left as they are.
            if (session.isNotEnded() && NicoNico.getInstance().isAvailable()) {
                session.videoRenderer.stopRender();
                session.camera.stop();
            }
            if (callback != null) callback.onResult(true);
        }
    }
}
