/*
 * Immutable capture, layout and mirroring settings turned into JSON for StreamSettingsSender; enum
 * values go out by constant name, so renaming a constant changes what the server receives.
 */
package jp.solveren.android.sdk.core.model.stream;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.core.api.comment.StreamSettingsRequest;

/**
 * 配信に使う機器と画面の設定です。
 */
public final class StreamSettings implements StreamSettingsRequest {
    /**
     * カメラとマイクのどちらを使うかです。
     */
    public enum CaptureMode {
        BOTH,
        CAMERA_ONLY,
        MIC_ONLY,
        OFF
    }

    /**
     * 作成画面の出し方です。
     */
    public enum Layout {
        PORTAL,
        DEFAULT
    }

    private final CaptureMode captureMode;
    private final Layout layout;
    private final boolean premium;
    private final boolean frontCameraMirrored;

    public StreamSettings(CaptureMode captureMode, Layout layout, boolean premium, boolean frontCameraMirrored) {
        this.captureMode = captureMode;
        this.layout = layout;
        this.premium = premium;
        this.frontCameraMirrored = frontCameraMirrored;
    }

    @Override
    public Object getContent() {
        try {
            // E.g. BOTH, DEFAULT, false, true gives
            // {"captureMode":"BOTH","layout":"DEFAULT","premium":false,"frontCameraMirrored":true};
            // a null enum field throws NullPointerException.
            return new JSONObject().put("captureMode", captureMode.name()).put("layout", layout.name())
                    .put("premium", premium).put("frontCameraMirrored", frontCameraMirrored);
        } catch (JSONException e) {
            // The declared JSONException is rethrown unchecked, so getContent keeps the
            // interface's signature.
            throw new IllegalStateException(e);
        }
    }
}
