/*
 * When a channel is picked in the selector, updates the owning LiveChannelView's detail text. The
 * picked item is cast to ProgramInfo, matching the list the view supplied to the selector.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;

final class ChannelSelectedListener implements SdkLiveChannelSelectorView.ChannelSelectorListener {

    final LiveChannelView owner;

    ChannelSelectedListener(LiveChannelView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(Object item) {
        ProgramInfo info = (ProgramInfo)item;
        this.owner.setInformationView(info);
    }

}
