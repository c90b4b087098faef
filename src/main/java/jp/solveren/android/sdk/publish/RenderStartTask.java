package jp.solveren.android.sdk.publish;

final class RenderStartTask implements Runnable {
    final PublishEngine session;
    final PublishEngine.PublishResultCallback callback;

    RenderStartTask(final PublishEngine session, final PublishEngine.PublishResultCallback resultCallback) {
        this.session = session;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        // Runs under the session lock. The callback receives true even when nothing was stopped.
        synchronized (session) {
            if (session.isNotEnded() && NicoNico.getInstance().isAvailable()) {
                session.videoRenderer.stopRender();
                session.videoCapture.stop();
            }
            if (callback != null) callback.onResult(true);
        }
    }
}
