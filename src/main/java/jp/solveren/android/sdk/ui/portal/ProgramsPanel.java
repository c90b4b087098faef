/*
 * Vertical layout of an error line and three ItemListViews for on-air, closed and channel lives,
 * each list taking an equal share of the height. refresh starts three independent loads through
 * PortalDataLoader, each given a callback holding this panel. The static helpers let other classes
 * reveal a section, fill the channel list or show an error. The on-air and closed sections stay
 * hidden until setSection is called, while the channel section is shown from the start; title taps
 * go to the OnEventListener.
 */
package jp.solveren.android.sdk.ui.portal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.api.live.LiveDetail;
import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.api.live.ProviderType;
import jp.solveren.android.sdk.backend.api.live.SortPeriod;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * The portal's first page: the top on-air lives, the top lives closed today and the lives of the
 * channels the user may broadcast in. Each section appears once its load has answered; a section's
 * title leads to its full list on the tab page.
 */
@SuppressLint("ViewConstructor")
final class ProgramsPanel extends LinearLayout implements RefreshableView, View.OnClickListener {

    enum Section {
        ONAIR_LIVES,
        CLOSED_LIVES
    }

    interface OnEventListener {
        void onRankingLoaded(List<LiveProgram> items, PagedResult<LiveProgram> meta);

        void onOnAirTab();

        void onClosedTab();

        void onTabLivesLoaded(List<LiveProgram> items, PagedResult<LiveProgram> meta);
    }

    /**
     * Page size for the on-air ranking fetched here and for the first-stage ranking tasks.
     */
    static final int PAGE_SIZE = 10;

    /**
     * The channel list keeps this many lives.
     */
    static final int FULL_LIST_SIZE = 10;

    final ItemListView onAirPanel;

    final ItemListView closedPanel;

    /**
     * Package-visible; while null, title taps are ignored.
     */
    OnEventListener eventListener;

    private final ItemListView channelPanel;

    private final TextView errorView;

    private final LiveSession session;

    private final List<String> creatableChannelIds;

    ProgramsPanel(Context context, LiveSession session, List<String> creatableChannelIds) {
        super(context);
        this.session = session;
        this.creatableChannelIds = creatableChannelIds;
        setOrientation(VERTICAL);
        errorView = new TextView(context);
        errorView.setVisibility(GONE);
        addView(errorView);
        onAirPanel = addList(context, R.string.niconico_sdk_prefix_portal_onair_lives);
        onAirPanel.containerView.setVisibility(GONE);
        onAirPanel.titleView.setOnClickListener(this);
        closedPanel = addList(context, R.string.niconico_sdk_prefix_portal_closed_lives);
        closedPanel.containerView.setVisibility(GONE);
        closedPanel.titleView.setOnClickListener(this);
        // Unlike the two sections above, the channel section is not hidden and has no title
        // listener.
        channelPanel = addList(context, R.string.niconico_sdk_prefix_portal_channel_lives);
    }

    private ItemListView addList(Context context, int title) {
        ItemListView list = new ItemListView(context, title);
        addView(list.containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        return list;
    }

    void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void refresh() {
        // A new refresh hides the previous error; the lists keep their old rows until new results
        // arrive.
        errorView.setVisibility(GONE);
        // Page 1 of community-provided lives, PAGE_SIZE entries long.
        PortalDataLoader.loadCommunityRanking(session, ProviderType.COMMUNITY, 1, PAGE_SIZE, true,
                new OnAirLivesCallback(this));
        PortalDataLoader.loadCommunityViewCounter(session, SortPeriod.DAILY, 1, true, new ClosedLivesCallback(this));
        // A new LinkedHashMap per refresh keeps the lives in the order they are put, which is the
        // order the channel list shows.
        PortalDataLoader.loadLives(getContext(), session, creatableChannelIds,
                new LiveMapCallback(this, new LinkedHashMap<String, LiveDetail>()));
    }

    @Override
    public void onClick(View v) {
        if (eventListener != null) {
            // Any other view reaching here is the closed section's title, the only other view
            // using this listener.
            if (v == onAirPanel.titleView) {
                eventListener.onOnAirTab();
            } else {
                eventListener.onClosedTab();
            }
        }
    }

    static void setSection(ProgramsPanel panel, Section section) {
        (section == Section.ONAIR_LIVES ? panel.onAirPanel : panel.closedPanel).containerView.setVisibility(VISIBLE);
    }

    static void showError(ProgramsPanel panel, String message) {
        panel.errorView.setText(message);
        panel.errorView.setVisibility(VISIBLE);
    }

    static void showFullLiveList(ProgramsPanel panel, LinkedHashMap<String, LiveDetail> lives) {
        // subList(0, FULL_LIST_SIZE) needs at least 10 lives, throwing IndexOutOfBoundsException
        // with fewer; with 15, only the first 10 in insertion order are shown.
        panel.channelPanel.setItems(new ArrayList<LiveDetail>(lives.values()).subList(0, FULL_LIST_SIZE));
    }

    static void showLiveList(ProgramsPanel panel, LinkedHashMap<String, LiveDetail> lives) {
        // Shows every gathered live, in insertion order.
        panel.channelPanel.setItems(new ArrayList<LiveDetail>(lives.values()));
    }
}
