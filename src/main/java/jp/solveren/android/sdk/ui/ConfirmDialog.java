/*
 * A base for confirmation dialog content that adds nothing to ContentView except a final
 * getTagName. Every subclass therefore reports this class's simple name as its fragment tag.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * 確認ダイアログの中身です。番組の準備ができると閉じられます（NicoNico#clearState）。
 */
@SuppressLint("ViewConstructor")
public abstract class ConfirmDialog extends ContentView {

    public static final String TAG = ConfirmDialog.class.getSimpleName();

    protected ConfirmDialog(Activity activity, LiveSession session, Handler handler) {
        super(activity, session, handler);
    }

    @Override
    public final String getTagName() {
        return TAG;
    }
}
