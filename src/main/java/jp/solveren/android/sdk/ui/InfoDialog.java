/*
 * A base for notice dialog content. Its only addition is a final getTagName, so every subclass
 * shares this class's simple name as its fragment tag.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * お知らせダイアログの中身です。
 */
@SuppressLint("ViewConstructor")
public abstract class InfoDialog extends ContentView {

    public static final String TAG = InfoDialog.class.getSimpleName();

    protected InfoDialog(Activity activity, LiveSession session, Handler handler) {
        super(activity, session, handler);
    }

    @Override
    public final String getTagName() {
        return TAG;
    }
}
