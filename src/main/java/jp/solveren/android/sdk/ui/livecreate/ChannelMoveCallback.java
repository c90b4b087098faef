/*
 * Receives the channel list loaded for a possible move. With no channels it moves straight on when
 * the owner says a move is required. Otherwise it asks the user to confirm: "yes" goes to
 * MoveConfirmClickListener with the list, and "no" goes to MoveCancelClickListener, which repeats
 * the no-channel check. Load errors hide the loading indicator and show an error.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;

/**
 * 移動するチャンネルを取得するための通知を受け取るイベントリスナ。
 */
final class ChannelMoveCallback implements ChannelLoadTask.ChannelLoadListener {
    final LiveCreateView owner;

    ChannelMoveCallback(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final void onChannelsLoaded(List<ProgramInfo> channels) {
        // Null and empty lists are treated alike, and no dialog is shown for either.
        if (channels == null || channels.isEmpty()) {
            if (LiveCreateView.isChannelMoveRequired(owner)) {
                LiveCreateView.moveToChannel(owner);
            }
            return;
        }

        // ダイアログ表示。
        DialogBuilder.create(
                owner.getContext(), owner.liveContext,
                R.string.niconico_sdk_prefix_livecreateview_move_channel_provide_confirm,
                R.string.niconico_sdk_prefix_yes,
                new MoveConfirmClickListener(this, channels))
            .setNegativeButton(R.string.niconico_sdk_prefix_no, new MoveCancelClickListener(this)).show();
    }

    @Override
    public final void onLoadError(ErrorCode.ChatMessage e) {
        owner.hideLoading();

        // ダイアログ表示。
        LiveCreateView.showError(owner, e);
    }
}
