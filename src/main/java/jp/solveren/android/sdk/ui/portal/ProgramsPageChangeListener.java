/*
 * Keeps the pager indicator and the shown page of an SdkPortalProgramsView in step with its
 * ViewPager; only page selection is acted on.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v4.view.ViewPager;

/**
 * On each new page the indicator follows and the page loads again.
 */
final class ProgramsPageChangeListener implements ViewPager.OnPageChangeListener {

    final SdkPortalProgramsView view;

    final SdkPortalProgramsViewPagerIndicator indicator;

    ProgramsPageChangeListener(SdkPortalProgramsView view, SdkPortalProgramsViewPagerIndicator indicator) {
        this.view = view;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's current item is read instead of the position argument.
        indicator.setCurrentPage(view.viewPager.getCurrentItem());
        // Each selection reloads the page's content, even for a page loaded before.
        view.refreshCurrentView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
