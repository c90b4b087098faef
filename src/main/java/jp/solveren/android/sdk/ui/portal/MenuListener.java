/*
 * Reacts to the portal menu's actions by choosing which view the portal's switcher shows first and
 * then displaying it. It also forwards loading-indicator requests to the portal view.
 */
package jp.solveren.android.sdk.ui.portal;

final class MenuListener implements MenuPanel.OnRightViewListener {

    final SdkPortalView view;

    MenuListener(SdkPortalView view) {
        this.view = view;
    }

    @Override
    public void onClose() {
        this.view.viewSwitcher.showFirstView();
    }

    @Override
    public void onSearch(String queryString) {
        // A new search panel replaces the first view on every search. The programs view stays held
        // by the portal and is restored by the top and tab actions.
        SearchPanel searchView = new SearchPanel(this.view.getContext(), this.view.sdkContext, queryString);

        this.view.viewSwitcher.set1stView(searchView);
        this.view.viewSwitcher.showFirstView();
    }

    @Override
    public void onTopPrograms() {
        // A search may have replaced the programs view, so it is put back only when something else
        // is first.
        if (this.view.viewSwitcher.get1stView() != this.view.programsView) {
            this.view.viewSwitcher.set1stView(this.view.programsView);
        }
        this.view.programsView.registerLayoutListener();
        this.view.viewSwitcher.showFirstView();
    }

    @Override
    public void onOnAirTab() {
        if (this.view.viewSwitcher.get1stView() != this.view.programsView) {
            this.view.viewSwitcher.set1stView(this.view.programsView);
        }
        // Asks for no smooth scroll and for waiting on layout, so the page move happens from a
        // layout listener rather than at once.
        this.view.programsView.showOnAirTab(false, true);
        this.view.viewSwitcher.showFirstView();
    }

    @Override
    public void onClosedTab() {
        if (this.view.viewSwitcher.get1stView() != this.view.programsView) {
            this.view.viewSwitcher.set1stView(this.view.programsView);
        }
        this.view.programsView.showClosedTab(false, true);
        this.view.viewSwitcher.showFirstView();
    }

    @Override
    public void showLoading() {
        this.view.showLoading();
    }

    @Override
    public void hideLoading() {
        this.view.hideLoading();
    }
}
