/*
 * Click handler bound to one listed program: on click it saves the form state, then hands the
 * program's live ID to the view listener to resume it.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.ui.ClickListenerBase;

/**
 * チャンネルを選択した際の処理を行うリスナー。
 */
final class ChannelClickHandler extends ClickListenerBase {
    final LiveCreateView owner;
    final ProgramInfo channel;

    ChannelClickHandler(LiveCreateView owner, ClickHandlerListener clickListener, ProgramInfo channel) {
        super(clickListener);
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    protected final void handleClick(View v) {
        // With no view listener the click does nothing, not even saving the form.
        if (owner.viewListener != null) {
            owner.saveFormState();
            owner.viewListener.onLiveResumeRequested(channel.getLiveId());
        }
    }
}
