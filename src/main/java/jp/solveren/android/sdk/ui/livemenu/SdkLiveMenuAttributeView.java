package jp.solveren.android.sdk.ui.livemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import jp.solveren.android.sdk.R;

/**
 * Invisible marker in a live-menu layout: its wideLayout attribute tells that the layout shows the
 * number and time columns side by side.
 */
public final class SdkLiveMenuAttributeView extends View {
    private final boolean wideLayout;

    public SdkLiveMenuAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.SdkLiveMenuAttributeView);
        wideLayout = values.getBoolean(R.styleable.SdkLiveMenuAttributeView_wideLayout, false);
        values.recycle();
    }

    public boolean isWideLayout() {
        return wideLayout;
    }
}
