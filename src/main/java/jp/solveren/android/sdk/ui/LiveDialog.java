/*
 * A ContentView for program creation that fulfils LiveViewControllerManager by forwarding
 * onLiveStarted and showShareError unchanged to the DialogListener given at construction. Its
 * first screen comes from the inherited create, and portal is stored only to answer isPortal.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * 番組作成ダイアログです。作った番組や入室した番組を DialogListener に渡します。
 */
@SuppressLint("ViewConstructor")
public final class LiveDialog extends ContentView implements LiveViewControllerManager {

    public static final String TAG = LiveDialog.class.getSimpleName();

    private final DialogListener listener;
    private final boolean portal;

    /**
     * @param portal true ならポータル向けの番組として作ります
     */
    public LiveDialog(Activity activity, LiveSession session, Handler handler, DialogListener listener,
                      boolean portal) {
        super(activity, session, handler);
        // Must be non-null, because both forwarding methods call it without a check.
        this.listener = listener;
        this.portal = portal;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean isPortal() {
        return portal;
    }

    @Override
    public void onLiveStarted(ProgramInfo program, ProgramEntry entry, ProgramItem item) {
        listener.onLiveStarted(program, entry, item);
    }

    @Override
    public void showShareError(String message) {
        // There is no thread switch here, so the listener is called on whichever thread reported
        // the failure.
        listener.showShareError(message);
    }
}
