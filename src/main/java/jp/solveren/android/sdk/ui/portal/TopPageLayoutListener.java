package jp.solveren.android.sdk.ui.portal;

import android.view.ViewTreeObserver;

/**
 * After the next layout, moves the pager to the first page (page 0) once.
 */
final class TopPageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SdkPortalProgramsView view;

    TopPageLayoutListener(SdkPortalProgramsView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.viewPager.moveToPage(0, false);
    }
}
