/*
 * Runs a CreateMenuViewTask on the current thread and then calls the listener's onReady, so the
 * menu view exists before the listener hears that the player is ready.
 */
package jp.solveren.android.sdk.publish;

/**
 * ログインできる SDK のメニュー画面を開き、リスナーに伝えます。UI スレッドで実行します。
 */
final class PlayerReadyTask implements Runnable {
    final PublishSession session;
    final NicoNico.PlayerListener listener;

    PlayerReadyTask(final PublishSession session, final NicoNico.PlayerListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void run() {
        new CreateMenuViewTask(session).run();
        listener.onReady();
    }
}
