/*
 * Sizes the scrolling editor to its inner EditText once, after a global layout: the height becomes
 * the field's height plus the editor's top and bottom padding, and then the listener removes
 * itself.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SdkLiveCreateScrollingTextEditor editor;

    ScrollLayoutListener(final SdkLiveCreateScrollingTextEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup.LayoutParams params = editor.getLayoutParams();
        // スクロール領域の高さを EditText の高さと同じにする
        params.height = editor.editText.getHeight() + editor.getPaddingTop() + editor.getPaddingBottom();
        editor.setLayoutParams(params);
        // Because it removes itself, later layouts, such as the text growing, do not resize the
        // editor through this listener again.
        editor.editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
