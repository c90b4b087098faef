/*
 * A ViewAnimator that closes its owning LiveMenu when the Back key is released. The ACTION_UP Back
 * event calls owner.hide() and is consumed, while every other key event, including Back's
 * ACTION_DOWN, takes the normal dispatch path.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ViewAnimator;

final class KeyAwareViewAnimator extends ViewAnimator {

    final LiveMenu owner;

    KeyAwareViewAnimator(LiveMenu owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        boolean result;

        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            owner.hide();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }
}
