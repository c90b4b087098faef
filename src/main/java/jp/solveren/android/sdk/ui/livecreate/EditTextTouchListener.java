/*
 * Lets a focused, scrollable SdkLiveCreateEditText keep its own vertical drag. On touch down it
 * asks the parent not to intercept the gesture, then passes every event on to the view's own touch
 * handling.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class EditTextTouchListener implements View.OnTouchListener {

    final SdkLiveCreateEditText editText;

    EditTextTouchListener(SdkLiveCreateEditText editText) {
        this.editText = editText;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event) {
        if(editText.isVerticalScrollBarEnabled() && editText.isFocused()) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                // The request is made only at ACTION_DOWN, so it covers the gesture that this down
                // event starts.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return v.onTouchEvent(event);
    }

}
