/*
 * Opens the selected live when an item in a portal list is tapped, passing LiveNavigator only the
 * live's id and the context of the list's container view.
 */
package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.backend.api.live.LiveDetail;
import jp.solveren.android.sdk.ui.portal.navigation.LiveNavigator;

final class PortalItemClickListener implements LiveItemAdapter.OnItemClickListener {

    final ItemListView listView;

    PortalItemClickListener(ItemListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(LiveDetail live) {
        LiveNavigator.open(this.listView.containerView.getContext(), live.getId());
    }
}
