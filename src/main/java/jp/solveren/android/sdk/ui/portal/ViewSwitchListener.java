/*
 * Keeps the menu button's icon in step with the portal's view switcher, and refreshes the current
 * programs page whenever the first view is selected again.
 */
package jp.solveren.android.sdk.ui.portal;

final class ViewSwitchListener implements SdkPortalSdkViewSwitcher.OnChangeViewListener {

    final SdkPortalView view;

    ViewSwitchListener(SdkPortalView view, SdkPortalMenuButtonView menuButton) {
        this.view = view;
        this.buttonView = menuButton;
    }

    final SdkPortalMenuButtonView buttonView;

    @Override
    public void onFirstViewSelected() {
        this.buttonView.setStatus(SdkPortalMenuButtonView.Status.MENU);
        // This refreshes programsView even when a search panel has replaced it as the first view.
        this.view.programsView.refreshCurrentView();
    }

    @Override
    public void onSecondViewSelected() {
        this.buttonView.setStatus(SdkPortalMenuButtonView.Status.CLOSE);
    }
}
