/*
 * Sets the app's tags as the live info store's source, then opens the program creation dialog; the
 * source is set first so it is in place before the dialog is created.
 */
package jp.solveren.android.sdk.publish;

import java.util.List;

/**
 * アプリが決めたタグを付けて番組作成画面を開きます。UI スレッドで実行します。
 */
final class AddTagsTask implements Runnable {
    final PublishSession session;
    final List<String> tags;

    AddTagsTask(final PublishSession session, final List<String> tags) {
        this.session = session;
        this.tags = tags;
    }

    @Override
    public final void run() {
        session.sessionConfig.getLiveInfoStore().setSource(new PresetTagsSource(tags));
        session.showDialog(PublishSession.createLiveDialog(session.activity, session.sessionConfig,
                session.handler, session.createDialogListener(), false), null);
    }
}
