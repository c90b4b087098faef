/*
 * Handles "no" in the channel-move dialog: it reaches the form through ChannelMoveCallback and
 * moves on only if the form says a move is still required.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * 「いいえ」押下時のイベントリスナ。
 */
final class MoveCancelClickListener implements DialogInterface.OnClickListener {
    final ChannelMoveCallback owner;

    MoveCancelClickListener(ChannelMoveCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (LiveCreateView.isChannelMoveRequired(owner.owner)) {
            LiveCreateView.moveToChannel(owner.owner);
        }
    }
}
