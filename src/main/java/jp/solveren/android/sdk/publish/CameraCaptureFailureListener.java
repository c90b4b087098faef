/*
 * Reports a camera capture failure to the publish listener as a localized message read from the
 * activity's resources, after removing a completion listener on the NicoNico singleton; onError
 * does not change the session state itself.
 */
package jp.solveren.android.sdk.publish;

import android.app.Activity;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.domain.capture.CameraController;

final class CameraCaptureFailureListener implements CameraController.ErrorListener {
    
    private final PublishSession2 controller;
    
    private final PublishSession2.PublishListener callback;
    
    private final Activity activity;
    
    CameraCaptureFailureListener(final PublishSession2 controller,
                                 final PublishSession2.PublishListener callback,
                                 final Activity activity) {
        this.controller = controller;
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    public void onError() {
        NicoNico.getInstance().removeCompletionListener((NicoNico.CompletionListener) null);
        // The text is looked up from the activity each time the error fires, not at construction.
        callback.onCameraCaptureFailed(activity.getString(R.string.niconico_sdk_prefix_publish_event_failed_in_camera_capturing));
    }
}
