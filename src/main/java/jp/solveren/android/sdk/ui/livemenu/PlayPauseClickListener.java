/*
 * Starts or stops publishing when the play/pause toggle is tapped, and updates the label and the
 * connection badge at once instead of waiting for updateStatus.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.ClickListenerBase;

final class PlayPauseClickListener extends ClickListenerBase {
    final LiveMenuView owner;

    PlayPauseClickListener(final LiveMenuView owner, final ClickListenerBase.ClickHandlerListener listener) {
        super(listener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(final View v) {
        if (owner.listener != null) {
            // ToggleButton flips its checked state before the click listener runs, so checked here
            // means the user has just pressed play.
            if (owner.playPauseToggle.isChecked()) {
                owner.listener.startPublishing();
                owner.playPauseText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_pause);
                owner.setConnectionState(LiveMenu.ConnectionState.ON_AIR);
            } else {
                owner.listener.stopPublishing();
                owner.playPauseText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_play);
                owner.setConnectionState(LiveMenu.ConnectionState.OFF_AIR);
            }
        }
    }
}
