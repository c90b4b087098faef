/*
 * Lays out SdkLiveUneditableTagsContainerView with three tags at a width derived from the chips'
 * own sizes, then checks the row count and each chip's position.
 */
package jp.solveren.android.sdk.ui.livecreate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Tag chips flow left to right and wrap only when the next one would pass the width.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLiveUneditableTagsContainerViewTest {

    @Test
    public void chipsWrapAtTheWidthFromTheFirstMeasure() {
        SdkLiveUneditableTagsContainerView tags = new SdkLiveUneditableTagsContainerView(
                RuntimeEnvironment.getApplication());
        tags.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tags.setUneditableTags(Arrays.asList("race", "night", "live"));
        View first = tags.getChildAt(0);
        View second = tags.getChildAt(1);
        // Each chip is measured alone with no limit, to get the natural sizes the width is built
        // from.
        first.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        second.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = first.getMeasuredHeight();

        // Room for the first two chips and half of another: the third starts a second row.
        int width = first.getMeasuredWidth() * 3 / 2 + second.getMeasuredWidth();
        // For example, chips 100 and 120 wide give 150 + 120 = 270: the first two fill 220 and
        // leave 50, so the third wraps if it is wider than half the first.
        tags.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());

        // Two rows of the first chip's height, with no gap between them.
        assertEquals(2 * height, tags.getMeasuredHeight());
        // Chips on one row touch: no horizontal gap.
        assertEquals(first.getRight(), second.getLeft());
        // The third chip starts the second row at the left edge, one chip height down.
        assertEquals(0, tags.getChildAt(2).getLeft());
        assertEquals(height, tags.getChildAt(2).getTop());
    }
}
