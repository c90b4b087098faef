package jp.solveren.android.sdk.ui.portal;

import android.view.View;

/**
 * The menu button opens the side menu, or closes it when it is open. Either way the keyboard of the
 * search field goes away.
 */
final class MenuButtonClickListener implements View.OnClickListener {

    final SdkPortalView view;

    MenuButtonClickListener(SdkPortalView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (!view.viewSwitcher.showFirstView()) {
            view.viewSwitcher.showSecondView();
        }
    }
}
