/*
 * Handles both buttons of the notice dialog the same way. In the default session mode it asks the
 * owner to create the live; in any other mode it reports success directly. In either case it then
 * finishes the creation flow.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.session.state.SessionMode;
import jp.solveren.android.sdk.ui.dialog.NoticeDialog;

/**
 * {@link NoticeDialog} からのイベントリスナー。
 */
final class LoadNoticeListener implements NoticeDialog.Listener {
    final LiveCreateView owner;
    final LiveSession liveSession;

    LoadNoticeListener(LiveCreateView owner, LiveSession liveSession) {
        this.owner = owner;
        this.liveSession = liveSession;
    }

    @Override
    public final void onPositiveClick() {
        // The session mode is read at click time, not when the listener is built, so a mode change
        // while the dialog is open takes effect.
        if (liveSession.getSessionMode() == SessionMode.DEFAULT) {
            owner.requestCreateLive();
        } else {
            LiveCreateView.onCreateSucceeded(owner);
        }
        LiveCreateView.onCreateFinished(owner);
    }

    @Override
    public final void onNegativeClick() {
        if (liveSession.getSessionMode() == SessionMode.DEFAULT) {
            owner.requestCreateLive();
        } else {
            LiveCreateView.onCreateSucceeded(owner);
        }
        LiveCreateView.onCreateFinished(owner);
    }
}
