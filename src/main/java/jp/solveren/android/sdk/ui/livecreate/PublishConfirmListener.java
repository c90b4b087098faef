/*
 * Runs when the publish confirmation is accepted. It copies the current camera and mic toggles
 * into the session's publish settings, then passes the selected channel's ProgramInfo to the
 * LiveChannelView listener.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;

final class PublishConfirmListener implements DialogInterface.OnClickListener {

    final PublishClickListener owner;

    PublishConfirmListener(PublishClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The settings are written before onPublish, so the listener sees the chosen camera and
        // mic. They are written even when no listener is set.
        this.owner.owner.repository.getSettings().getPublishSettings().setCameraOn(
                this.owner.owner.cameraMicSelector.isCameraEnabled());
        this.owner.owner.repository.getSettings().getPublishSettings().setMicOn(
                this.owner.owner.cameraMicSelector.isMicEnabled());
        if(this.owner.owner.listener != null) {
            this.owner.owner.listener.onPublish(
                    (ProgramInfo)this.owner.channelSelector.getCurrentItem());
        }
    }

}
