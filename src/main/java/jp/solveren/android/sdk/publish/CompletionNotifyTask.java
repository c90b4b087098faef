/*
 * Calls onCompleted on the given completion listener when run; the listener must not be null
 * because it is called without a check, and the session is not used.
 */
package jp.solveren.android.sdk.publish;

/**
 * 完了をリスナーに伝えます。UI スレッドで実行します。
 */
final class CompletionNotifyTask implements Runnable {
    final PublishSession session;
    final NicoNico.CompletionListener listener;

    CompletionNotifyTask(final PublishSession session, final NicoNico.CompletionListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onCompleted();
    }
}
