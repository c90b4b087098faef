package jp.solveren.android.sdk.ui.portal.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the given views in a loop: position p shows view p % size, and the pages repeat LOOPS
 * times so the pager can be swiped past either end. A view stands at one position at a time; when
 * the pager places it at a new position before destroying the old one, that later destroy call
 * leaves it alone.
 */
public final class ViewPagerAdapter extends PagerAdapter {
    static final int LOOPS = 300;

    private final List<View> views;

    private final int[] shownAt;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
        this.shownAt = new int[views.size()];
    }

    /**
     * @return the number of distinct views
     */
    int getPageCount() {
        return views.size();
    }

    @Override
    public int getCount() {
        return views.size() * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        shownAt[position % views.size()] = position;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (shownAt[position % views.size()] == position) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
