package jp.solveren.android.sdk.infrastructure.nalunit;

/**
 * H.264 の NAL ユニットの種類 (nal_unit_type) です。
 */
public enum NalUnitType {
    UNSPECIFIED,
    SLICE,
    SLICE_DPA,
    SLICE_DPB,
    SLICE_DPC,
    SLICE_IDR,
    SEI,
    SPS,
    PPS,
    AUD,
    END_OF_SEQUENCE,
    END_OF_STREAM,
    FILLER,
    /**
     * 13 から 31 (拡張、予約、未定義)
     */
    OTHER;

    /**
     * @param value 0 から 31
     */
    public static NalUnitType fromValue(int value) {
        return value < OTHER.ordinal() ? values()[value] : OTHER;
    }
}
