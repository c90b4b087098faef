/*
 * Creates one-message SdkDialog instances with a single positive button. Each overload fills in
 * one default and calls the next: first no listener, then the platform OK label.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.dialog.base.SdkDialog;

/**
 * 文言を一つ見せるダイアログを作ります。
 */
public final class DialogBuilder {
    private DialogBuilder() {
    }

    /**
     * OK だけのダイアログです。
     */
    public static SdkDialog create(Context context, LiveSession session, int message) {
        return create(context, session, message, null);
    }

    /**
     * @param positive OK のリスナー。null なら閉じるだけ
     */
    public static SdkDialog create(Context context, LiveSession session, int message,
                                   DialogInterface.OnClickListener positive) {
        return create(context, session, message, android.R.string.ok, positive);
    }

    public static SdkDialog create(Context context, LiveSession session, int message, int positiveLabel,
                                   DialogInterface.OnClickListener positive) {
        // message is a string resource id resolved through the context; the dialog comes back
        // unshown, so the caller must call show(), as the two-argument overload's callers do.
        return new SdkDialog(context, message).setPositiveButton(positiveLabel, positive);
    }
}
