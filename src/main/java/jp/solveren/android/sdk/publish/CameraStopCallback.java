/*
 * Forwards the end of a camera stop to PublishSession.notifyResult, together with the caller's
 * completion listener.
 */
package jp.solveren.android.sdk.publish;

/**
 * カメラを止めたことを設定に残し (カメラはオフ)、リスナーに伝えます。
 */
final class CameraStopCallback implements PublishSession2.CameraCallback {
    final PublishSession session;
    final NicoNico.CompletionListener listener;

    CameraStopCallback(final PublishSession session, final NicoNico.CompletionListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void onResult(final boolean success) {
        // Always passes false to notifyResult, whatever success the stop reported.
        session.notifyResult(false, listener);
    }
}
