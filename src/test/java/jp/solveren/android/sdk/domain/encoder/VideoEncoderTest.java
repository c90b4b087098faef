/*
 * Checks that VideoEncoder.splitNalUnits cuts an H.264 byte stream at three- and four-byte start
 * codes, and reads each unit's type and ref_idc from its header byte.
 */
package jp.solveren.android.sdk.domain.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.nalunit.NalRefIdc;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnit;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnitType;

public class VideoEncoderTest {
    @Test
    public void encoderOutputSplitsIntoNalUnitsAtStartCodes() {
        // Four- and three-byte start codes; 00 00 03 inside a slice is no start code.
        List<NalUnit> units = VideoEncoder.splitNalUnits(ByteBuffer.wrap(new byte[] { 0, 0, 0, 1, 0x67, 1, 2, 0, 0, 1,
                0x68, 3, 0, 0, 0, 1, 0x65, 0, 0, 3, 1, 0, 0, 1, 0x41, 9 }));

        // Payloads begin at the header byte and leave out the start code. The leading zero of a
        // four-byte code stays out of the unit before it, so the PPS is just 68 03.
        assertEquals(4, units.size());
        assertEquals(NalUnitType.SPS, units.get(0).getType());
        // 0x67 is 0110 0111: ref_idc (bits 6 and 5) is 3, HIGHEST, and the type (low five bits) is
        // 7, SPS. 0x41 gives ref_idc 2, HIGH, and type 1, a slice.
        assertEquals(NalRefIdc.HIGHEST, units.get(0).getRefIdc());
        assertArrayEquals(new byte[] { 0x67, 1, 2 }, units.get(0).getPayload());
        assertArrayEquals(new byte[] { 0x68, 3 }, units.get(1).getPayload());
        assertEquals(NalUnitType.SLICE_IDR, units.get(2).getType());
        assertArrayEquals(new byte[] { 0x65, 0, 0, 3, 1 }, units.get(2).getPayload());
        assertEquals(NalUnitType.SLICE, units.get(3).getType());
        assertEquals(NalRefIdc.HIGH, units.get(3).getRefIdc());
        // Type values without a constant of their own map to OTHER.
        assertEquals(NalUnitType.OTHER, NalUnitType.fromValue(20));
    }
}
