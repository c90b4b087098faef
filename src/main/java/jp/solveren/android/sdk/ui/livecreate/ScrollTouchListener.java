/*
 * Touch handler for the EditText inside the scrolling editor: on a press while the field has
 * focus, it asks the editor's parent not to intercept the gesture, then lets the field handle the
 * event.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {

    final SdkLiveCreateScrollingTextEditor editor;

    ScrollTouchListener(final SdkLiveCreateScrollingTextEditor editor) {
        this.editor = editor;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (v.isFocused() && (event.getAction() == MotionEvent.ACTION_DOWN)) {
            // フォーカス中は親ビューにタッチイベントを横取りさせない
            editor.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning the field's own result keeps the normal EditText touch behaviour.
        return v.onTouchEvent(event);
    }

}
