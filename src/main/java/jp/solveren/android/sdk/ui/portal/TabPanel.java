/*
 * Stacks a row of two tab buttons above two lists, and only the list of the current tab is
 * visible. The current tab is held in the tab field. A button click goes to setTab, which updates
 * visibility and reloads. Each load is given a TabLivesCallback bound to its tab, and that
 * callback calls back into showOnAirLives, showClosedLives or showError. The constructor makes no
 * request, so the first load waits for refresh.
 */
package jp.solveren.android.sdk.ui.portal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.api.live.ProviderType;
import jp.solveren.android.sdk.backend.api.live.SortPeriod;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * The portal's second page: the on-air lives and the closed lives, one tab each. Refreshing loads
 * the tab shown.
 */
@SuppressLint("ViewConstructor")
final class TabPanel extends LinearLayout implements RefreshableView, View.OnClickListener {

    private final LiveSession session;

    private final Button onAirButton;

    private final Button closedButton;

    private final ItemListView onAirList;

    private final ItemListView closedList;

    /**
     * Starts on the on-air tab.
     */
    private TabType tab = TabType.ONAIR_LIVES;

    /**
     * Only stored by setClosedLivesPeriod. A new period takes effect on the next refresh while the
     * closed tab is shown.
     */
    private SortPeriod closedLivesPeriod = SortPeriod.DAILY;

    TabPanel(Context context, LiveSession session) {
        super(context);
        this.session = session;
        setOrientation(VERTICAL);
        LinearLayout tabs = new LinearLayout(context);
        onAirButton = addTab(tabs, R.string.niconico_sdk_prefix_portal_onair_lives);
        closedButton = addTab(tabs, R.string.niconico_sdk_prefix_portal_closed_lives);
        addView(tabs);
        onAirList = new ItemListView(context, R.string.niconico_sdk_prefix_portal_onair_lives);
        // A height of 0 with weight 1 lets the visible list fill the space below the tabs. The
        // hidden list is GONE, so it takes no space.
        addView(onAirList.containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        closedList = new ItemListView(context, R.string.niconico_sdk_prefix_portal_closed_lives);
        addView(closedList.containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Sets the starting visibility and button states.
        showTab();
    }

    /**
     * label is a string resource id. The equal weights split the row's width evenly between the
     * buttons.
     */
    private Button addTab(LinearLayout tabs, int label) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(this);
        tabs.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * The tab shown has its button disabled.
     */
    private void showTab() {
        onAirList.containerView.setVisibility(tab == TabType.ONAIR_LIVES ? VISIBLE : GONE);
        closedList.containerView.setVisibility(tab == TabType.CLOSED_LIVES ? VISIBLE : GONE);
        // Disabling the current tab's button means tapping it cannot start a reload.
        onAirButton.setEnabled(tab != TabType.ONAIR_LIVES);
        closedButton.setEnabled(tab != TabType.CLOSED_LIVES);
    }

    /**
     * A tab newly chosen loads at once.
     */
    void setTab(TabType tab) {
        // Choosing the tab already shown does nothing, so a load is not restarted.
        if (this.tab != tab) {
            this.tab = tab;
            showTab();
            refresh();
        }
    }

    void setClosedLivesPeriod(SortPeriod period) {
        this.closedLivesPeriod = period;
    }

    @Override
    public void refresh() {
        if (tab == TabType.ONAIR_LIVES) {
            // The on-air tab asks for page 1 of the community ranking, using
            // ProgramsPanel.PAGE_SIZE items.
            PortalDataLoader.loadCommunityRanking(session, ProviderType.COMMUNITY, 1, ProgramsPanel.PAGE_SIZE, true,
                    new TabLivesCallback(this, TabType.ONAIR_LIVES));
        } else {
            // The closed tab asks for page 1 for the stored period, which is DAILY until changed.
            PortalDataLoader.loadCommunityViewCounter(session, closedLivesPeriod, 1, true,
                    new TabLivesCallback(this, TabType.CLOSED_LIVES));
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the on-air button counts as the closed button. Only these two
        // buttons register this listener.
        setTab(v == onAirButton ? TabType.ONAIR_LIVES : TabType.CLOSED_LIVES);
    }

    void showClosedLives(List<LiveProgram> items, PagedResult<LiveProgram> meta) {
        closedList.setItems(items, meta);
    }

    void showOnAirLives(List<LiveProgram> items, PagedResult<LiveProgram> meta) {
        onAirList.setItems(items, meta);
    }

    /**
     * Any type other than ONAIR_LIVES shows its message in the closed list.
     */
    void showError(TabType type, String message) {
        (type == TabType.ONAIR_LIVES ? onAirList : closedList).showMessage(message);
    }
}
