/*
 * Checks that SdkPortalLoopViewPager, given a ViewPagerAdapter of three views, wraps around past
 * both ends. Raw adapter positions set with setCurrentItem and page indices set with moveToPage
 * both come back from getCurrentItem as a page index from 0 to 2, and the views stay shared across
 * all positions.
 */
package jp.solveren.android.sdk.ui.portal.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkPortalLoopViewPagerTest {

    @Test
    public void loopsPastEitherEndAndShowsEachPageWhereThePagerLooks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View[] pages = {new View(activity), new View(activity), new View(activity)};
        SdkPortalLoopViewPager pager = new SdkPortalLoopViewPager(activity, null);
        activity.setContentView(pager);
        pager.setAdapter(new ViewPagerAdapter(Arrays.asList(pages)));
        shadowOf(Looper.getMainLooper()).idle();
        // A multiple of the page count, so it falls on page 0; start + 3 is one full round later
        // and also lands on page 0, while start - 1 lands on the last page.
        int start = ViewPagerAdapter.LOOPS / 2 * pages.length;
        assertEquals(0, pager.getCurrentItem());

        // moveToPage takes a page index, unlike setCurrentItem below, which takes a raw adapter
        // position.
        pager.moveToPage(2, false);
        assertShown(pager, pages, 2);
        pager.setCurrentItem(start + 3, false);
        assertShown(pager, pages, 0);
        pager.setCurrentItem(start - 1, false);
        assertShown(pager, pages, 2);
        pager.moveToPage(1, false);
        assertShown(pager, pages, 1);
    }

    /**
     * Each view serves several positions; all of them stay in the pager, and the current one is
     * laid out where the pager looks.
     */
    private static void assertShown(SdkPortalLoopViewPager pager, View[] pages, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, pager.getCurrentItem());
        for (View view : pages) {
            assertSame(pager, view.getParent());
        }
        assertEquals(pager.getScrollX(), pages[page].getLeft());
    }
}
