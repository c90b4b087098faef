/*
 * Decides device support once, at creation, from the platform API level, and keeps the session so
 * the camera permission is read from its live config on each call. getStatus returns the stored
 * value synchronously for preconditions, while check delivers the same value later through a
 * Handler.
 */
package jp.solveren.android.sdk.publish;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.entity.support.SupportStatus;

/**
 * 端末が生放送の配信に対応しているかを調べます。
 */
final class SupportChecker {

    /**
     * 調べた結果を受け取ります。
     */
    interface Callback {
        void onChecked(SupportStatus status);
    }

    private final LiveSession session;

    private final SupportStatus status;

    /**
     * Private, so inside this class create is the only way to build one and the status is never
     * recomputed.
     */
    private SupportChecker(final LiveSession session, final SupportStatus status) {
        this.session = session;
        this.status = status;
    }

    static SupportChecker create(final Activity activity, final LiveSession session) {
        // The screen reaches the H.264 encoder through an input surface, which needs API 18.
        return new SupportChecker(session, Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? SupportStatus.SUPPORTED : SupportStatus.UNSUPPORTED);
    }

    SupportStatus getStatus() {
        return status;
    }

    /**
     * アプリの機能設定がカメラでの配信を許していないとき true です。端末が対応していてもカメラは使えません。
     */
    boolean isCameraForbidden() {
        return !session.getLiveConfig().isRecordingCameraPermitted();
    }

    /**
     * 結果を handler のスレッドで callback に渡します。
     */
    void check(final Handler handler, final Callback callback) {
        // Posting rather than calling directly makes the callback run later on the handler's
        // looper, even when check is called on that same thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onChecked(status);
            }
        });
    }
}
