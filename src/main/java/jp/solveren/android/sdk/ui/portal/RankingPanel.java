/*
 * FrameLayout holding one ItemListView and acting as its own LiveListCallback: refresh asks
 * PortalDataLoader for ranking page 1, and the answer replaces the list's rows or, on error, shows
 * the error's message over the current rows.
 */
package jp.solveren.android.sdk.ui.portal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * The portal's third page: the on-air lives ranked by viewers, channels first.
 */
@SuppressLint("ViewConstructor")
final class RankingPanel extends FrameLayout implements RefreshableView, PortalDataLoader.LiveListCallback {

    private final LiveSession session;

    private final ItemListView list;

    RankingPanel(Context context, LiveSession session) {
        super(context);
        this.session = session;
        list = new ItemListView(context, R.string.niconico_sdk_prefix_portal_ranking);
        addView(list.containerView);
    }

    void showRanking(List<LiveProgram> items, PagedResult<LiveProgram> meta) {
        list.setItems(items, meta);
    }

    @Override
    public void refresh() {
        // Passing this makes onLivesLoaded and onError the only ways results come back to the
        // panel.
        PortalDataLoader.loadRankingList(session, 1, true, this);
    }

    @Override
    public void onLivesLoaded(List<LiveProgram> items, PagedResult<LiveProgram> meta) {
        // items may be null, and ItemListView then shows only the page in meta.
        showRanking(items, meta);
    }

    @Override
    public void onError(ErrorCode error) {
        // The error's message is shown as it is, and the old rows stay.
        list.showMessage(error.getMessage());
    }
}
