/*
 * Stops the SDK's audio and camera while the session's own activity is in the background, and
 * starts them again when it returns, as lifecycle callbacks the application drives. Only the
 * resume and pause hooks do anything. Both compare the activity with session.activity by
 * reference, so events from the app's other activities are ignored. The camera calls pass no
 * completion callback and are skipped while there is no live session.
 */
package jp.solveren.android.sdk.publish;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;

/**
 * SDK のアクティビティが裏へ回ったらアプリの音とカメラを止め、表へ戻ったら再び始めます。
 */
final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    final PublishSession session;

    ActivityCallbacks(final PublishSession session) {
        this.session = session;
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        if (activity == session.activity) {
            AudioSystem.onEnterForeground();
            // The camera comes back only when it is set to on.
            if (session.liveSession != null && session.sessionConfig.getSettings().getPublishSettings().isCameraOn()) {
                session.liveSession.startCamera(null);
            }
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        if (activity == session.activity) {
            AudioSystem.onEnterBackground();
            // A background app loses the camera, so it is released; the setting stays.
            if (session.liveSession != null) {
                // Unlike resume, this does not check the camera setting, so stopCamera runs even
                // when the camera was already off.
                session.liveSession.stopCamera(null);
            }
        }
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
    }
}
