/*
 * Tells the session's view listener when SDK dialogs appear and disappear; each shown dialog has
 * its own instance. onShown fires only for the first dialog, so a dialog stacked on another SDK
 * dialog stays silent. onHidden fires only when PublishSession.areOtherDialogsClosed reports that
 * no dialog other than the one with this tag is left.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.ContentDialog;

/**
 * SDK の画面を表示したこと、すべて閉じたことを ViewListener に伝えます。
 * 別の SDK の画面の上に重ねて表示したときや、まだ別の画面が残っているときは伝えません。
 */
final class DialogShowListener implements ContentDialog.ShowListener {
    final PublishSession session;
    final boolean firstDialog;
    final ContentDialog dialog;
    final String tag;

    DialogShowListener(final PublishSession session, final boolean firstDialog, final ContentDialog dialog,
                       final String tag) {
        this.session = session;
        this.firstDialog = firstDialog;
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public final void onShow() {
        if (firstDialog && session.viewListener != null) {
            session.viewListener.onShown();
        }
    }

    @Override
    public final void onHide() {
        if (PublishSession.areOtherDialogsClosed(session, tag) && session.viewListener != null) {
            session.viewListener.onHidden();
        }
    }
}
