/*
 * Forwards the result of starting the camera to PublishSession.notifyResult, passing the reported
 * success flag and the caller's completion listener as they are.
 */
package jp.solveren.android.sdk.publish;

/**
 * カメラを始めた結果を設定に残し、リスナーに伝えます。
 */
final class CameraStartCallback implements PublishSession2.CameraCallback {
    final PublishSession session;
    final NicoNico.CompletionListener listener;

    CameraStartCallback(final PublishSession session, final NicoNico.CompletionListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void onResult(final boolean success) {
        session.notifyResult(success, listener);
    }
}
