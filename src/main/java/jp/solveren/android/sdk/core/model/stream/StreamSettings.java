package jp.solveren.android.sdk.core.model.stream;

/**
 * 配信に使う機器と画面の設定です。
 */
public final class StreamSettings {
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
}
