/*
 * Sends each mic gain progress change to the host listener straight away. Because fromUser is not
 * checked, changes made in code, such as setProgress in updateStatus, are sent as well; touch
 * start and stop do nothing.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.widget.SeekBar;

final class MicGainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LiveMenuView owner;

    MicGainSeekBarListener(final LiveMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
        if (owner.listener != null) {
            owner.listener.setMicGain(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
