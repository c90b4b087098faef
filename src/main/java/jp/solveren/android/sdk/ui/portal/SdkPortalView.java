/*
 * Root portal panel. It inflates its layout, builds the programs view and the menu panel, and
 * places them in a view switcher as first and second view; the menu button and a switch listener
 * keep the button state in sync. A Refresher, started each time the panel is shown, reports back
 * through RefreshCallback. The menu toggles the loading overlay through showLoading and
 * hideLoading. Back presses go to the menu first, then to the switcher, and stop the refresher
 * only when neither handles them.
 */
package jp.solveren.android.sdk.ui.portal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.BasePanelView;
import jp.solveren.android.sdk.ui.lifecycle.LifecycleListener;
import jp.solveren.android.sdk.ui.refresh.Refresher;

@SuppressLint("ViewConstructor")
public final class SdkPortalView extends BasePanelView implements LifecycleListener {

    final LiveSession sdkContext;

    private final Activity activity;

    private final Refresher refresher;

    private final View loadingView;

    MenuPanel menuView;

    final InputMethodManager inputMethodManager;

    final SdkPortalSdkViewSwitcher viewSwitcher;

    final SdkPortalProgramsView programsView;

    public SdkPortalView(final Activity activity, LiveSession sdkContext, List<String> creatableChannelIds,
            Handler handler) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.niconico_sdk_prefix_portal_rootview, this);
        this.activity = activity;

        this.sdkContext = sdkContext;
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both child views must exist before the switcher is wired below, because set1stView and
        // set2ndView take them.
        programsView = new SdkPortalProgramsView(activity, sdkContext, creatableChannelIds);
        // MenuListener keeps this view and reads viewSwitcher only when the menu fires, so the
        // menu can be created before viewSwitcher is assigned.
        initMenuView();

        // Menu Button
        final SdkPortalMenuButtonView menuButton = (SdkPortalMenuButtonView) findViewById(R.id.niconico_sdk_prefix_portal_rootview_menu_button);
        menuButton.setOnClickListener(new MenuButtonClickListener(this));

        // ViewSwitcher
        viewSwitcher = (SdkPortalSdkViewSwitcher) findViewById(R.id.niconico_sdk_prefix_portal_rootview_viewswitcher);
        viewSwitcher.set1stView(programsView);
        viewSwitcher.set2ndView(menuView);
        viewSwitcher.setOnChangeViewListener(new ViewSwitchListener(this, menuButton));

        loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);

        // The handler and activity go to the refresher, and its results come back through
        // RefreshCallback, which holds this view.
        refresher = new Refresher(activity, sdkContext, handler, new RefreshCallback(this));

    }

    /*
     * メニュービューを生成
     */
    void initMenuView() {
        menuView = new MenuPanel(activity, sdkContext);
        menuView.setOnRightViewListener(new MenuListener(this));
    }

    @Override
    public void onShown() {
        // The overlay is made visible before the refresher starts, so each showing of the panel
        // begins with it on screen.
        showLoading();
        refresher.start();
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDestroy() {
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // The menu gets the first chance, and because of short-circuiting, showFirstView runs only
        // if the menu did not handle it.
        if (!(menuView.onBackPressed() || viewSwitcher.showFirstView())) {
            // メニューとビュー切り替えのどちらも処理しなかった場合は false を返す
            // リフレッシュ停止
            // Only when the portal closes: a consumed press keeps it on screen and refreshing.
            refresher.stop();
            return false;
        }

        return true;
    }
}
