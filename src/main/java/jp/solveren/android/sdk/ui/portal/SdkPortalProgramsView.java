/*
 * Builds the swipeable programs area of the portal: a loop view pager over three pages (the
 * programs panel, the tab panel and the ranking panel, in that order), with a page indicator kept
 * in step by a page-change listener. The programs panel's events are wired through
 * ProgramsEventListener to this view and the other two panels. Tab requests set the tab panel's
 * tab first, then move the pager to the tab page, either at once or from a layout listener.
 */
package jp.solveren.android.sdk.ui.portal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.portal.viewpager.SdkPortalLoopViewPager;
import jp.solveren.android.sdk.ui.portal.viewpager.ViewPagerAdapter;

@SuppressLint("ViewConstructor")
public final class SdkPortalProgramsView extends FrameLayout {

    /**
     * Index order matters: showOnAirTab and showClosedTab move to page 1, which must stay the tab
     * panel.
     */
    final List<View> programViews = new ArrayList<View>();

    final SdkPortalLoopViewPager viewPager;

    final TabPanel tabPanel;

    public SdkPortalProgramsView(Context context, LiveSession sdkContext, List<String> creatableChannelIds) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.niconico_sdk_prefix_portal_programs_rootview, this);

        SdkPortalProgramsViewPagerIndicator indicator = (SdkPortalProgramsViewPagerIndicator) findViewById(
                R.id.niconico_sdk_prefix_portal_programs_rootview_indicator);

        tabPanel = new TabPanel(context, sdkContext);
        final RankingPanel rankingPanel = new RankingPanel(context, sdkContext);
        final ProgramsPanel programsPanel = new ProgramsPanel(context, sdkContext, creatableChannelIds);
        // tabPanel and rankingPanel are built before this line because the listener needs both of
        // them.
        programsPanel.setOnEventListener(new ProgramsEventListener(this, rankingPanel, tabPanel));
        programViews.add(programsPanel);
        programViews.add(tabPanel);
        programViews.add(rankingPanel);
        ViewPagerAdapter adapter = new ViewPagerAdapter(programViews);

        viewPager = (SdkPortalLoopViewPager) findViewById(R.id.niconico_sdk_prefix_portal_programs_rootview_viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ProgramsPageChangeListener(this, indicator));

        // The count is taken from the list, so the indicator matches the three pages added above.
        indicator.setPageCount(programViews.size());
        indicator.setCurrentPage(0);
    }

    public void refreshCurrentView() {
        // The index check skips the refresh if the pager reports a position with no matching view.
        // Pages that are not a RefreshableView are skipped too.
        if (programViews.size() > viewPager.getCurrentItem()) {
            View view = programViews.get(viewPager.getCurrentItem());
            if (view instanceof RefreshableView) {
                // 表示中のViewに refreshを依頼
                ((RefreshableView) view).refresh();
            }
        }

    }

    /*
     * onAirタブを表示する
     */
    public void showOnAirTab(boolean isSmoothScroll, boolean shouldWaitLayout) {
        tabPanel.setTab(TabType.ONAIR_LIVES);
        // Without waiting, the move happens now. With waiting, a TabPageLayoutListener receives
        // the smooth-scroll flag for a later layout, and each waiting call adds another listener.
        if (!shouldWaitLayout) {
            viewPager.moveToPage(1, isSmoothScroll);
        } else {
            // レイアウト完了後にページを移動する
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new TabPageLayoutListener(this, isSmoothScroll));
        }
    }

    public void registerLayoutListener() {
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new TopPageLayoutListener(this));
    }

    /*
     * closedタブを表示する
     */
    public void showClosedTab(boolean isSmoothScroll, boolean shouldWaitLayout) {
        tabPanel.setTab(TabType.CLOSED_LIVES);
        if (!shouldWaitLayout) {
            // Index 1 is tabPanel, whose closed tab holds the closed lives.
            viewPager.moveToPage(1, isSmoothScroll);
        } else {
            // レイアウト完了後にページを移動する
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new TabPageLayoutListener(this, isSmoothScroll));
        }
    }
}
