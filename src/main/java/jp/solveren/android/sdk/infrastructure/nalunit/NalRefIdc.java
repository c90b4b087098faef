package jp.solveren.android.sdk.infrastructure.nalunit;

/**
 * H.264 の NAL ユニットの重要度 (nal_ref_idc) です。
 */
public enum NalRefIdc {
    DISPOSABLE,
    LOW,
    HIGH,
    HIGHEST;

    /**
     * @param value 0 から 3
     */
    public static NalRefIdc fromValue(int value) {
        return values()[value];
    }
}
