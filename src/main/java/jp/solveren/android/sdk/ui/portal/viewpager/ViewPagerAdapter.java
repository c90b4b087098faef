package jp.solveren.android.sdk.ui.portal.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given views in a loop: position p shows view p % size, and the pages repeat LOOPS
 * times so the pager can be swiped past either end. While the pager scrolls, it may hold two
 * positions of the same view: each position gets its own slot, the view stays in the pager while
 * any of its slots lives, and the pager lays it out at the first of them.
 */
public final class ViewPagerAdapter extends PagerAdapter {
    static final int LOOPS = 300;

    private final List<View> views;

    private final List<List<Slot>> slots = new ArrayList<List<Slot>>();

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
        for (int i = 0; i < views.size(); i++) {
            slots.add(new ArrayList<Slot>());
        }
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
        Slot slot = new Slot(views.get(position % views.size()));
        if (slot.view.getParent() != container) {
            container.addView(slot.view);
        }
        slots.get(position % views.size()).add(slot);
        return slot;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        List<Slot> live = slots.get(position % views.size());
        live.remove(object);
        if (live.isEmpty()) {
            container.removeView(((Slot) object).view);
        } else {
            container.requestLayout();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Slot) object).view == view;
    }

    private static final class Slot {
        final View view;

        Slot(View view) {
            this.view = view;
        }
    }
}
