/*
 * Posted to the handler by ChannelLoadTask to hand the finished list of program details to the
 * task's listener on the handler's thread.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

final class ChannelListNotifier implements Runnable {

    final ChannelLoadTask owner;

    final List programs;

    ChannelListNotifier(ChannelLoadTask owner, List programs) {
        this.owner = owner;
        this.programs = programs;
    }

    @Override
    public final void run() {
        owner.listener.onChannelsLoaded(programs);
    }

}
