/*
 * Handles "yes" in the channel-move dialog by passing the loaded channels and the selected user to
 * the view listener, if one is set.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

import java.util.List;

/**
 * 「はい」押下時のイベントリスナ。
 * コールバックを実行する。
 */
final class MoveConfirmClickListener implements DialogInterface.OnClickListener {
    final ChannelMoveCallback owner;
    final List channels;

    MoveConfirmClickListener(ChannelMoveCallback owner, List channels) {
        this.owner = owner;
        this.channels = channels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // コールバック。
        if (owner.owner.viewListener != null) {
            // userInfo is read at click time, so it reflects the account selected when the dialog
            // is answered.
            owner.owner.viewListener.onLiveResumeListReady(channels, owner.owner.userInfo);
        }
    }
}
