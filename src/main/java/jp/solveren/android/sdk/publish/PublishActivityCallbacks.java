/*
 * Activity lifecycle callbacks bound to a publishing session, with every hook empty, so any
 * lifecycle event that reaches it leaves the session, its camera and its audio unchanged. The
 * session reference is stored at construction, but no method here reads it. Any reaction to a
 * publishing activity being paused, resumed or destroyed would need code in these hooks before it
 * has an effect.
 */
package jp.solveren.android.sdk.publish;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 配信中のアクティビティの変化を受け取ります。PublishSession が持ちますが、まだどこにも登録しません。
 */
final class PublishActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    final PublishSession session;

    PublishActivityCallbacks(final PublishSession session) {
        this.session = session;
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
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
