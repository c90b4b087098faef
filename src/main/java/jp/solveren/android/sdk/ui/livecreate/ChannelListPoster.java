package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

/**
 * Carries a loaded channel list to the owner's listener.
 */
final class ChannelListPoster implements Runnable {

    final FetchEntryListTask owner;

    final List channels;

    ChannelListPoster(FetchEntryListTask owner, List channels) {
        this.owner = owner;
        this.channels = channels;
    }

    @Override
    public final void run() {
        // The listener is used without a null check, so it must be set when this runs.
        owner.listener.onListLoaded(channels);
    }

}
