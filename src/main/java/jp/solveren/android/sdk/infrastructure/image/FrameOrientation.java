package jp.solveren.android.sdk.infrastructure.image;

/**
 * カメラの画像を正立させるための回転です。
 */
public final class FrameOrientation {

    private final int rotation;

    private FrameOrientation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * 前面カメラは左右を反転してから回すので、回す向きが背面カメラと逆になります。例えばセンサー 270 度の前面カメラを
     * 画面の回転 90 度で見ると 0 度、センサー 90 度の背面カメラなら 0 度です。
     *
     * @param sensorOrientation カメラのセンサーの向き (度)
     * @param displayRotation 画面の回転 (度)
     * @param frontFacing 前面カメラなら true
     */
    public static FrameOrientation create(int sensorOrientation, int displayRotation, boolean frontFacing) {
        if (frontFacing) {
            return new FrameOrientation((360 - (sensorOrientation + displayRotation) % 360) % 360);
        }
        return new FrameOrientation((sensorOrientation - displayRotation + 360) % 360);
    }

    /**
     * @return 時計回りに回す角度 (0, 90, 180, 270)
     */
    public int getRotation() {
        return rotation;
    }
}
