/*
 * Displays a single tag as read-only text. It inflates its own layout and keeps the inner TextView
 * that setText writes to.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.solveren.android.sdk.R;

public final class UneditableTagView extends LinearLayout {

    private TextView text;

    public UneditableTagView(Context context) {
        super(context);
        inflate(context, R.layout.niconico_sdk_prefix_livedetailview_uneditable_tag, this);
        // This lookup depends on the inflate above, and setText writes through this field.
        text = (TextView)findViewById(R.id.niconico_sdk_prefix_livedetailview_uneditable_tag_text);
    }

    public final void setText(String text) {
        this.text.setText(text);
    }

}
