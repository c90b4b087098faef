/*
 * Collects looked-up live details into a caller-owned, insertion-ordered map keyed by live id.
 * After each batch it redraws the programs panel from the map, switching to the full-list layout
 * once enough entries have gathered.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.LinkedHashMap;

import jp.solveren.android.sdk.backend.api.live.LiveDetail;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveListResultCallback;

final class LiveMapCallback implements LiveListResultCallback {

    final ProgramsPanel programsPanel;

    LiveMapCallback(ProgramsPanel programsPanel, LinkedHashMap liveMap) {
        this.programsPanel = programsPanel;
        this.liveMap = liveMap;
    }

    final LinkedHashMap liveMap;

    @Override
    public void onResult(PagedResult<LiveDetail> results) {

        for (LiveDetail live : results.getItems()) {

            // A repeated id replaces the earlier detail but keeps its original position, because
            // LinkedHashMap order follows first insertion.
            this.liveMap.put(live.getId(), live);
        }

        // 10件以上集まったかどうかで処理を分ける
        if (this.liveMap.size() >= ProgramsPanel.FULL_LIST_SIZE) {
            ProgramsPanel.showFullLiveList(this.programsPanel, this.liveMap);
        } else {
            ProgramsPanel.showLiveList(this.programsPanel, this.liveMap);
        }
    }

    @Override
    public void onError(ErrorCode error) {
        ProgramsPanel.showError(this.programsPanel, error.getMessage());
        // The map is shown even on error, so entries gathered before the failure stay visible
        // alongside the message.
        ProgramsPanel.showLiveList(this.programsPanel, this.liveMap);
    }
}
