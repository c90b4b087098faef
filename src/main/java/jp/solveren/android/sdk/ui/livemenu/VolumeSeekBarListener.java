/*
 * Stops updateStatus from moving the speaker volume bar while it is dragged, and sends the final
 * position to the host listener on release; changes in between are ignored.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LiveMenuView owner;

    VolumeSeekBarListener(final LiveMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        owner.volumeSeekBarTracking = true;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // The flag is cleared before the callback, so the next updateStatus may move the bar
        // again.
        owner.volumeSeekBarTracking = false;
        if (owner.listener != null) {
            owner.listener.setSpeakerVolume(seekBar.getProgress());
        }
    }
}
