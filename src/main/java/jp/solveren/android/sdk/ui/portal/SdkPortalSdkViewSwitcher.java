package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of two views: the first (the pages, or a search) or the second (the side menu). It
 * starts on the first.
 */
public final class SdkPortalSdkViewSwitcher extends FrameLayout {

    interface OnChangeViewListener {
        void onFirstViewSelected();

        void onSecondViewSelected();
    }

    private View firstView;

    private View secondView;

    private boolean secondShown;

    private OnChangeViewListener listener;

    public SdkPortalSdkViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the first view.
     */
    public void set1stView(View view) {
        if (firstView != null) {
            removeView(firstView);
        }
        firstView = view;
        addView(view, 0);
        view.setVisibility(secondShown ? GONE : VISIBLE);
    }

    public void set2ndView(View view) {
        secondView = view;
        addView(view);
        view.setVisibility(secondShown ? VISIBLE : GONE);
    }

    public View get1stView() {
        return firstView;
    }

    void setOnChangeViewListener(OnChangeViewListener listener) {
        this.listener = listener;
    }

    /**
     * @return false when the first view was already shown
     */
    public boolean showFirstView() {
        if (!secondShown) {
            return false;
        }
        secondShown = false;
        firstView.setVisibility(VISIBLE);
        secondView.setVisibility(GONE);
        listener.onFirstViewSelected();
        return true;
    }

    public void showSecondView() {
        secondShown = true;
        firstView.setVisibility(GONE);
        secondView.setVisibility(VISIBLE);
        listener.onSecondViewSelected();
    }
}
