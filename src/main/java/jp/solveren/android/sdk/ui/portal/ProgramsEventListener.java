/*
 * Connects ProgramsPanel events to the other pages of the programs view. Loaded ranking data goes
 * to the ranking panel and closed-lives data to the tab panel, and tab requests make the programs
 * view page over to the tab panel.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.api.live.SortPeriod;

final class ProgramsEventListener implements ProgramsPanel.OnEventListener {

    final SdkPortalProgramsView portalView;

    ProgramsEventListener(SdkPortalProgramsView portalView, RankingPanel rankingPanel, TabPanel tabPanel) {
        this.portalView = portalView;
        this.rankingPanel = rankingPanel;
        this.tabPanel = tabPanel;
    }

    final RankingPanel rankingPanel;

    final TabPanel tabPanel;

    @Override
    public void onRankingLoaded(List<LiveProgram> items, PagedResult<LiveProgram> meta) {
        this.rankingPanel.showRanking(items, meta);
    }

    @Override
    public void onOnAirTab() {
        this.tabPanel.setTab(TabType.ONAIR_LIVES);
        // Choosing the on-air tab also resets the closed-lives period to daily. onClosedTab leaves
        // the period as it was.
        this.tabPanel.setClosedLivesPeriod(SortPeriod.DAILY);
        // Scrolls smoothly and moves at once, without waiting for a layout pass.
        this.portalView.showOnAirTab(true, false);
    }

    @Override
    public void onClosedTab() {
        // showClosedTab picks the tab panel's closed tab.
        this.portalView.showClosedTab(true, false);
    }

    @Override
    public void onTabLivesLoaded(List<LiveProgram> items, PagedResult<LiveProgram> meta) {
        this.tabPanel.showClosedLives(items, meta);
    }
}
