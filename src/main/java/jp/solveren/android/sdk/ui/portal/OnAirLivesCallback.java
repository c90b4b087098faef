/*
 * Receives on-air results, builds a list of any earlier items plus at most the first four fetched
 * programs, and sets it on the programs panel's on-air section. A non-empty result is also
 * forwarded, unmerged, to the event listener's ranking hook. Success and error both end by
 * selecting the ONAIR_LIVES section.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.ui.portal.PortalDataLoader.LiveListCallback;

final class OnAirLivesCallback implements LiveListCallback {

    final ProgramsPanel programsPanel;

    OnAirLivesCallback(ProgramsPanel programsPanel) {
        this.programsPanel = programsPanel;
    }

    @Override
    public void onLivesLoaded(List<LiveProgram> rankingItems, PagedResult<LiveProgram> rankingMeta) {
        // 放送中番組一覧データ取得時の処理
        // 取得済みの一覧に、取得結果の上位4件を加えて表示する
        List<LiveProgram> items = new ArrayList<LiveProgram>();
        if (rankingItems != null) {
            items.addAll(rankingItems);
        }
        // Only rankingItems is null-checked, so rankingMeta must never be null. For example, 2
        // earlier items and 9 fetched ones give 2 + 4 = 6 shown.
        if (rankingMeta.getItems().size() > 0) {
            // 上位4件を加える
            List<LiveProgram> rankingTop4 = rankingMeta.getItems();
            if (rankingTop4.size() > 4) {
                rankingTop4 = rankingTop4.subList(0, 4);
            }

            items.addAll(rankingTop4);

        }
        this.programsPanel.onAirPanel.setItems(items);

        // 情報が取れたら rankingTabにも通知する。
        if (!items.isEmpty() && this.programsPanel.eventListener != null) {
            this.programsPanel.eventListener.onRankingLoaded(rankingItems, rankingMeta);
        }

        ProgramsPanel.setSection(this.programsPanel, ProgramsPanel.Section.ONAIR_LIVES);
    }

    @Override
    public void onError(ErrorCode error) {
        // エラーでも表示を実施
        ProgramsPanel.setSection(this.programsPanel, ProgramsPanel.Section.ONAIR_LIVES);
        // The section is switched first, so the on-air section is selected even when nothing was
        // loaded.
        ProgramsPanel.showError(this.programsPanel, error.getMessage());
    }
}
