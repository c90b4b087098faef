/*
 * A Runnable that builds a live-creation dialog from the session's activity, config, handler, a
 * fresh dialog listener and taxiMode, then hands the dialog to the session to show.
 */
package jp.solveren.android.sdk.publish;

/**
 * 番組作成画面を開きます。UI スレッドで実行します。
 */
final class ToggleVideoTask implements Runnable {
    final PublishSession session;
    final boolean taxiMode;

    ToggleVideoTask(final PublishSession session, final boolean taxiMode) {
        this.session = session;
        this.taxiMode = taxiMode;
    }

    @Override
    public final void run() {
        session.showDialog(PublishSession.createLiveDialog(session.activity, session.sessionConfig,
                session.handler, session.createDialogListener(), taxiMode), null);
    }
}
