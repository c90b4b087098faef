/*
 * EditText for the live-creation form that installs an EditTextTouchListener on itself when it is
 * built from XML.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SdkLiveCreateEditText extends EditText {

    public SdkLiveCreateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(new EditTextTouchListener(this));
    }

}
