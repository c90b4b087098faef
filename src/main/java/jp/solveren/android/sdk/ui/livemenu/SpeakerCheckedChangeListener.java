package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the speed and volume rows while read-aloud is on. updateStatus also sets the switch, so only
 * a change that the user started by touching it (speakerUpdateBlocked) goes to the listener.
 */
final class SpeakerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LiveMenuView owner;

    SpeakerCheckedChangeListener(final LiveMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        owner.speakerSpeedBox.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        owner.speakerVolumeBox.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (owner.speakerUpdateBlocked) {
            owner.speakerUpdateBlocked = false;
            if (owner.listener != null) {
                owner.listener.toggleSpeaker();
            }
        }
    }
}
