/*
 * Fixes at construction which tab a request was made for. Results and errors therefore land in
 * that tab's list even if the user has switched tabs before the load finishes.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveListCallback;

/**
 * Puts a tab's loaded lives, or its error, into that tab's list.
 */
final class TabLivesCallback implements LiveListCallback {

    final TabPanel tabPanel;

    final TabType type;

    TabLivesCallback(TabPanel tabPanel, TabType type) {
        this.tabPanel = tabPanel;
        this.type = type;
    }

    @Override
    public void onLivesLoaded(List<LiveProgram> items, PagedResult<LiveProgram> meta) {
        // Any type other than CLOSED_LIVES goes to the on-air list.
        if (type == TabType.CLOSED_LIVES) {
            tabPanel.showClosedLives(items, meta);
        } else {
            tabPanel.showOnAirLives(items, meta);
        }
    }

    @Override
    public void onError(ErrorCode error) {
        tabPanel.showError(type, error.getMessage());
    }
}
