/*
 * Defers one listener.onPositiveClick() call onto the handler's thread: load posts this runnable,
 * cancel removes it while still queued, and run makes the call.
 */
package jp.solveren.android.sdk.ui.loading;

import android.app.Activity;
import android.os.Handler;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.dialog.NoticeDialog;

/**
 * 番組作成画面の読み込みの最初の一歩です。見せるお知らせは無いので、ハンドラーのスレッドで
 * そのまま先へ進めます。
 */
public final class LiveCreateLoader implements Runnable {
    private final Handler handler;
    private final NoticeDialog.Listener listener;

    public LiveCreateLoader(Activity activity, LiveSession session, Handler handler, NoticeDialog.Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void load() {
        // Calling load twice before run queues two posts, so onPositiveClick would be called
        // twice.
        handler.post(this);
    }

    /**
     * まだ先へ進めていなければ止めます。
     */
    public void cancel() {
        // removeCallbacks matches this instance, so it drops every queued post made by load; once
        // run has started it has no effect.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        listener.onPositiveClick();
    }
}
