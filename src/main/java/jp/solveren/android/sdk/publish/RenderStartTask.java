package jp.solveren.android.sdk.publish;

final class RenderStartTask implements Runnable {
    final PublishSession2 session;
    final PublishSession2.PublishResultCallback callback;

    RenderStartTask(final PublishSession2 session2, final PublishSession2.PublishResultCallback resultCallback) {
        this.session = session2;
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
