/*
 * Builds one SdkPortalView from the session, the user's channel ids and a Handler on the
 * activity's main looper. Every lifecycle call and back press is forwarded to that portal.
 */
package jp.solveren.android.sdk.ui.programlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.BasePanelView;
import jp.solveren.android.sdk.ui.lifecycle.LifecycleListener;
import jp.solveren.android.sdk.ui.portal.SdkPortalView;

/**
 * 番組一覧のパネルです。ポータルのパネルを載せ、表示の知らせをそのまま渡します。
 */
@SuppressLint("ViewConstructor")
public final class ProgramListView extends BasePanelView implements LifecycleListener {

    private final SdkPortalView portal;

    public ProgramListView(Activity activity, LiveSession session) {
        super(activity);
        // Because the handler uses the main looper, work posted through it runs on the UI thread.
        portal = new SdkPortalView(activity, session, session.getUserInfo().getChannels().getIds(), new Handler(activity.getMainLooper()));
        addView(portal);
    }

    @Override
    public void onShown() {
        portal.onShown();
    }

    @Override
    public void onHidden() {
        portal.onHidden();
    }

    @Override
    public void onRefresh() {
        portal.onRefresh();
    }

    @Override
    public void onDestroy() {
        portal.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Returns the portal's answer, which tells the caller whether the back press was consumed.
        return portal.onBackPressed();
    }
}
