/*
 * Camera and microphone toggles for a live session's publish settings. bind attaches listeners
 * that receive this view, the session and the activity, stores the activity and session, and then
 * refreshes the checked states from the session settings, runtime permissions and the
 * camera-forbidden flag. Each refresh ends in applyPermissions, which writes the
 * visible-and-checked state back to the publish settings so buttons and settings agree.
 * setCameraUseForbidden reruns the refresh, which reads the session, so bind must have been called
 * before it.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.base.util.PermissionUtil;
import jp.solveren.android.sdk.publish.NicoNico;

public class SdkLiveCameraMicSelectorView extends FrameLayout {

    final SdkToggleButton cameraButton;
    final SdkToggleButton micButton;
    /**
     * When true, the camera toggle is left unchecked even if the settings and the permission would
     * allow it.
     */
    boolean cameraUseForbidden;
    private final TextView titleText;
    private Activity activity;
    private LiveSession session;

    public SdkLiveCameraMicSelectorView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.niconico_sdk_prefix_live_menu_camera_mic_selecter, this);
        titleText = (TextView)findViewById(R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_title);
        cameraButton = (SdkToggleButton)findViewById(R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_camera_button);
        micButton = (SdkToggleButton)findViewById(R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_mic_button);
    }

    private void updateCheckedStates() {
        // When getInstance().isAvailable() is true, the camera is offered and checked only if the
        // settings say on, use is not forbidden and CAMERA is granted; otherwise the camera toggle
        // is hidden and unchecked and the title names the microphone alone.
        if (NicoNico.getInstance().isAvailable()) {
            cameraButton.setVisibility(VISIBLE);
            titleText.setText(R.string.niconico_sdk_prefix_livecreateview_camera_and_mic_setting);
            boolean cameraChecked = session.getSettings().getPublishSettings().isCameraOn() &&
                    !cameraUseForbidden &&
                    PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA);
            cameraButton.setChecked(cameraChecked);
        } else {
            cameraButton.setVisibility(GONE);
            cameraButton.setChecked(false);
            titleText.setText(R.string.niconico_sdk_prefix_livecreateview_mic_setting);
        }
        // The camera's label goes with its toggle.
        findViewById(R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_camera_label).setVisibility(cameraButton.getVisibility());

        // The microphone is checked only when the settings say on and RECORD_AUDIO is granted; no
        // forbidden flag applies to it.
        boolean micChecked = session.getSettings().getPublishSettings().isMicOn() &&
                PermissionUtil.hasPermission(activity, Manifest.permission.RECORD_AUDIO);
        micButton.setChecked(micChecked);
        // Example: the camera setting is on but CAMERA is denied, so cameraChecked is false and
        // this write-back turns the session's camera setting off.
        applyPermissions();
    }

    final void applyPermissions() {
        // Does nothing until bind has set the session.
        if (session != null) {
            session.getSettings().getPublishSettings().setCameraOn(isCameraEnabled());
            session.getSettings().getPublishSettings().setMicOn(isMicEnabled());
        }
    }

    public final void bind(final Activity activity, final LiveSession session) {
        cameraButton.setOnCheckedChangeListener(new CameraToggleListener(this, session, activity));
        micButton.setOnCheckedChangeListener(new MicToggleListener(this, activity, session));

        this.activity = activity;
        this.session = session;
        updateCheckedStates();
    }

    public final boolean isCameraEnabled() {
        // A hidden toggle counts as disabled whatever its checked flag says.
        return cameraButton.getVisibility() == VISIBLE && cameraButton.isChecked();
    }

    public final boolean isMicEnabled() {
        return micButton.getVisibility() == VISIBLE && micButton.isChecked();
    }

    public void setCameraUseForbidden(boolean cameraUseForbidden) {
        this.cameraUseForbidden = cameraUseForbidden;
        updateCheckedStates();
    }
}
