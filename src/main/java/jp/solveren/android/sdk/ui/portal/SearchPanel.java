package jp.solveren.android.sdk.ui.portal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.api.live.LiveProgram;
import jp.solveren.android.sdk.backend.api.live.LiveStatusFilter;
import jp.solveren.android.sdk.backend.api.live.PagedResult;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * The on-air lives of this app whose title, description or tags contain the query. The loader
 * always searches the app's own lives (its keyword is the app's title); the query goes in its free
 * text argument.
 */
@SuppressLint("ViewConstructor")
final class SearchPanel extends FrameLayout implements PortalDataLoader.LiveListCallback {

    private final ItemListView list;

    SearchPanel(Context context, LiveSession session, String query) {
        super(context);
        list = new ItemListView(context, R.string.niconico_sdk_prefix_portal_search_for);
        list.titleView.setText(context.getString(R.string.niconico_sdk_prefix_portal_search_for, query));
        addView(list.containerView);
        PortalDataLoader.loadKeywordSearch(session, query, null, LiveStatusFilter.ON_AIR, null, null, null, 1, this);
    }

    @Override
    public void onLivesLoaded(List<LiveProgram> items, PagedResult<LiveProgram> meta) {
        list.setItems(items, meta);
    }

    @Override
    public void onError(ErrorCode error) {
        list.showMessage(error.getMessage());
    }
}
