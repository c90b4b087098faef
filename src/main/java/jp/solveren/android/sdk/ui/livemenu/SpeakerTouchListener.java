package jp.solveren.android.sdk.ui.livemenu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells the listener when a finger lands on the speaker switch. The switch still handles the touch.
 */
final class SpeakerTouchListener implements View.OnTouchListener {
    final LiveMenuView owner;

    SpeakerTouchListener(final LiveMenuView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && owner.listener != null) {
            owner.listener.speakerSwitchTouched();
        }
        return false;
    }
}
