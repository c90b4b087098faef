package jp.solveren.android.sdk.publish;

/**
 * カメラを止めたことを設定に残し (カメラはオフ)、リスナーに伝えます。
 */
final class PublishResumedCallback implements PublishEngine.PublishResultCallback {
    final PublishSession session;
    final NicoNico.CompletionListener listener;

    PublishResumedCallback(final PublishSession session, final NicoNico.CompletionListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void onResult(final boolean success) {
        PublishSession.postResult(session, false, listener);
    }
}
