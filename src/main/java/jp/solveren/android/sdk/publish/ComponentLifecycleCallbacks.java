/*
 * Keeps the screen capture size matched to the display: on each configuration change, such as a
 * rotation, it reads the real display size from the session and passes its width and height to
 * ScreenGrabberService.
 */
package jp.solveren.android.sdk.publish;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Point;

import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;

/**
 * 画面の向きが変わったら、キャプチャの大きさを画面の大きさに合わせ直します。
 */
final class ComponentLifecycleCallbacks implements ComponentCallbacks {
    final PublishSession session;

    ComponentLifecycleCallbacks(final PublishSession session) {
        this.session = session;
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        // The size is read fresh on every change and never cached, so width and height swapped by
        // a rotation are picked up.
        Point size = session.getRealDisplaySize();
        ScreenGrabberService.setCaptureSize(size.x, size.y);
    }

    @Override
    public final void onLowMemory() {
    }
}
