package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.backend.api.live.LiveDetail;
import jp.solveren.android.sdk.ui.portal.navigation.LiveNavigator;

/**
 * Opens a tapped live by its id, using the context of the list's container view.
 */
final class PortalItemClickListener implements LiveItemAdapter.OnItemClickListener {

    final ItemListView ItemListView;

    PortalItemClickListener(ItemListView ItemListView) {
        this.ItemListView = ItemListView;
    }

    @Override
    public void onItemClick(LiveDetail live) {
        // Only the id is passed on, so the navigator gets no other state from the list item.
        LiveNavigator.open(this.ItemListView.containerView.getContext(), live.getId());
    }
}
