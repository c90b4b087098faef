/*
 * A ScrollView holding one EditText inflated from a layout resource, built the same way by every
 * constructor. The touch listener stops the parent from taking a focused field's gestures, and the
 * one-time layout listener sizes this view to the field's height plus padding. Callers reach the
 * text through getEditText.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import jp.solveren.android.sdk.R;

public class SdkLiveCreateScrollingTextEditor extends ScrollView {

    EditText editText;

    public SdkLiveCreateScrollingTextEditor(Context context) {
        super(context);
        initEditText();
    }

    public SdkLiveCreateScrollingTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    public SdkLiveCreateScrollingTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText();
    }

    private void initEditText() {
        editText = (EditText) View.inflate(getContext(), R.layout.niconico_sdk_prefix_livecreateview_edit_text_in_scrolling_text_editor, null);
        editText.setOnTouchListener(new ScrollTouchListener(this));
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));
        // Full width and content height let the field span the scroll view and grow with its text.
        addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }
}
