package jp.solveren.android.sdk.ui.portal.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager that loops over the pages of a {@link ViewPagerAdapter}. It starts on page 0 in the
 * middle of the adapter's repeated positions, and its current item is the page index (0 to the
 * page count - 1), not the position.
 */
public final class SdkPortalLoopViewPager extends ViewPager {

    public SdkPortalLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        int pages = ((ViewPagerAdapter) adapter).getPageCount();
        super.setCurrentItem(ViewPagerAdapter.LOOPS / 2 * pages, false);
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem() % ((ViewPagerAdapter) getAdapter()).getPageCount();
    }

    /**
     * Moves to the page in the current round of the loop.
     */
    public void moveToPage(int page, boolean smoothScroll) {
        setCurrentItem(super.getCurrentItem() - getCurrentItem() + page, smoothScroll);
    }
}
