/*
 * A menu ContentView whose first screen depends on the type given at construction. create asks
 * isPortal, so PORTAL starts with the program list, and any other type falls back to ContentView's
 * live-creation screen.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.model.source.LiveCreateSource;

/**
 * SDK のメニューです。PORTAL ならポータル（番組一覧）から、DEFAULT なら番組作成から始めます。
 */
@SuppressLint("ViewConstructor")
public final class MenuView extends ContentView {

    public static final String TAG = MenuView.class.getSimpleName();

    private final LiveCreateSource.Type menuType;

    public MenuView(Activity activity, LiveSession session, Handler handler, LiveCreateSource.Type menuType) {
        super(activity, session, handler);
        this.menuType = menuType;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean isPortal() {
        // Only PORTAL counts; any other type, or null, gives false.
        return menuType == LiveCreateSource.Type.PORTAL;
    }

    @Override
    public ViewController create(ContentView manager) {
        return isPortal() ? createProgramListViewController(manager) : super.create(manager);
    }
}
