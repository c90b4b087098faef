/*
 * Applies the creation task's status reports to the owning form. Enabled creation sets default
 * mode and marks the form active, and a block marks it inactive. A found program switches to
 * resume mode, a community list fills the selector, confirmation reloads channels, and failures
 * show an error.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * 番組作成画面の状態を通知するイベントリスナ。
 */
final class LiveStatusCallback implements LiveCreateTask.LiveCreateListener {
    final LiveCreateView owner;

    LiveStatusCallback(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCreateEnabled() {
        owner.setupDefaultMode();

        owner.active = true;
    }

    @Override
    public final void onCommunitiesFound(List<CommunityInfo> communities) {
        // indexOf compares with equals. A saved community at index 2 selects 2; one missing from
        // the list gives -1, so the first item is selected.
        int index = communities.indexOf(owner.liveContext.getLiveInfoStore().getSaved().getCommunity());
        if (index < 0) {
            index = 0;
        }
        owner.communitySelector.setItemsAt(communities, index);
    }

    @Override
    public final void onProgramFound(ProgramInfo programInfo) {
        owner.setLiveResumeMode(programInfo);
    }

    @Override
    public final void onCreateFailed(ErrorCode.ChatMessage e) {
        LiveCreateView.showError(owner, e);
    }

    @Override
    public final void onCreateBlocked() {
        owner.active = false;
    }

    @Override
    public final void onConfirmed() {
        // チャンネル情報を取得。
        LiveCreateView.reloadChannels(owner);
    }
}
