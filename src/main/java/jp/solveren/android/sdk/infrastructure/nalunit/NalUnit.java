/*
 * Wraps one H.264 NAL unit and decodes its first header byte: bits 5–6 give nal_ref_idc and the
 * low five bits give the unit type, so 0x65 yields 3 and 5.
 */
package jp.solveren.android.sdk.infrastructure.nalunit;

public final class NalUnit {

    private final NalRefIdc refIdc;

    private final NalUnitType type;

    private final byte[] payload;

    public NalUnit(byte[] payload) {
        this.refIdc = NalRefIdc.fromValue((payload[0] & 0x60) >> 5);
        this.type = NalUnitType.fromValue(payload[0] & 0x1F);
        this.payload = payload;
    }

    public final NalRefIdc getRefIdc() {
        return this.refIdc;
    }

    public final NalUnitType getType() {
        return this.type;
    }

    public final byte[] getPayload() {
        return payload;
    }

}
