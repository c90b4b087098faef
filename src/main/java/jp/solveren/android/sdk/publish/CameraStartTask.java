/*
 * Starts the camera for a session and switches the renderer to capture mode, posted to the UI
 * thread by startCamera. It holds the session's lock throughout and does nothing unless the
 * session has not ended and the shared singleton reports it is available. A CameraException is
 * turned into a localized message for onCameraStartFailed, and the outcome (false when skipped or
 * failed) goes to the callback if one was given.
 */
package jp.solveren.android.sdk.publish;

import android.os.Build;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.util.AppInfo;
import jp.solveren.android.sdk.domain.request.CameraException;

final class CameraStartTask implements Runnable {
    final PublishSession2 session;
    final PublishSession2.CameraCallback callback;

    CameraStartTask(final PublishSession2 session, final PublishSession2.CameraCallback resultCallback) {
        this.session = session;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        boolean success = false;

        synchronized (session) {
            if (session.isNotEnded() && NicoNico.getInstance().isAvailable()) {
                try {
                    session.camera.start();
                    session.startRenderCapture();
                    success = true;
                } catch (CameraException e) {
                    NicoNico.getInstance().removeCompletionListener(null);

                    // The combined message applies when an app targeting below API 23 runs on API
                    // 23 or later, where the user can revoke a permission granted at install.
                    if (AppInfo.getTargetSdkVersion(session.activity) < 23
                            && Build.VERSION.SDK_INT >= 23) {
                        session.listener.onCameraStartFailed(
                                session.activity.getString(R.string.niconico_sdk_prefix_publish_event_publish_camera_failed_or_permission_denied));
                    } else {
                        session.listener.onCameraStartFailed(session.activity.getString(R.string.niconico_sdk_prefix_publish_event_publish_camera_failed));
                    }
                }
            }

            if (callback != null) callback.onResult(success);
        }
    }
}
