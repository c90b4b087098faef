package jp.solveren.android.sdk.ui.portal;

import android.view.ViewTreeObserver;

/**
 * After the next layout, moves the pager to the tab page (page 1) once.
 */
final class TabPageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SdkPortalProgramsView view;

    final boolean smooth;

    TabPageLayoutListener(SdkPortalProgramsView view, boolean smooth) {
        this.view = view;
        this.smooth = smooth;
    }

    @Override
    public void onGlobalLayout() {
        view.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.viewPager.moveToPage(1, smooth);
    }
}
