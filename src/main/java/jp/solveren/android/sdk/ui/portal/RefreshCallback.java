package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.ui.refresh.Refresher;

/**
 * On each refresh the loading cover goes away and the page on screen loads again.
 */
final class RefreshCallback implements Refresher.Callback {

    final SdkPortalView view;

    RefreshCallback(SdkPortalView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        view.hideLoading();
        view.programsView.refreshCurrentView();
    }
}
