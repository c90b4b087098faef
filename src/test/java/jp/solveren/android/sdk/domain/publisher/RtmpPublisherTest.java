/*
 * Checks RtmpPublisher's byte-level helpers: splitting a message into RTMP chunks, and writing and
 * reading AMF0 values.
 */
package jp.solveren.android.sdk.domain.publisher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class RtmpPublisherTest {
    @Test
    public void aMessageLongerThanTheChunkSizeGoesInChunks() {
        byte[] payload = new byte[300];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        // The type-0 header here is 4 (format 0, chunk stream 4), time 12 34 56, length 00 01 2C =
        // 300, type 8, and stream id 1 in little-endian order.
        byte[] chunks = RtmpPublisher.chunk(4, RtmpPublisher.AUDIO, 1, 0x123456, payload);
        assertArrayEquals(new byte[] { 4, 0x12, 0x34, 0x56, 0, 1, 0x2C, 8, 1, 0, 0, 0 }, Arrays.copyOf(chunks, 12));
        // At 128 bytes per chunk, 300 bytes go out as 128 + 128 + 44. A one-byte 0xC4 header
        // (format 3, chunk stream 4) comes before each of the last two, so the total is 12 + 300 +
        // 2.
        assertEquals(12 + 300 + 2, chunks.length);
        assertEquals((byte) 0xC4, chunks[12 + 128]);
        assertEquals((byte) 128, chunks[12 + 128 + 1]);
        // The second continuation header sits at 12 + 256 + 1, shifted by the first one. The last
        // byte is payload[299] cast to a byte.
        assertEquals((byte) 0xC4, chunks[12 + 256 + 1]);
        assertEquals((byte) 299, chunks[chunks.length - 1]);

        // From 0xFFFFFF on, the time goes in an extended field after each chunk's header.
        chunks = RtmpPublisher.chunk(4, RtmpPublisher.AUDIO, 1, 0x1000000, payload);
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF }, Arrays.copyOfRange(chunks, 1, 4));
        // The payload starts after the 12-byte header and the 4-byte extended time 01 00 00 00.
        assertArrayEquals(new byte[] { 1, 0, 0, 0, 0 }, Arrays.copyOfRange(chunks, 12, 17));
        // At 12 + 4 + 128 = 144, the continuation header repeats the extended time before payload
        // byte 128.
        assertArrayEquals(new byte[] { (byte) 0xC4, 1, 0, 0, 0, (byte) 128 }, Arrays.copyOfRange(chunks, 144, 150));
    }

    @Test
    public void amf0WritesCommandsAndReadsReplies() throws Exception {
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("app", "live");
        parameters.put("secure", false);
        byte[] command = RtmpPublisher.amf("connect", 1, parameters, null);
        // AMF0 markers used here: 2 is a string with a 16-bit length; 0 is an 8-byte double (3F F0
        // then zeros = 1.0); 3 is an object of length-prefixed keys ended by 00 00 09; 1 is a
        // boolean; 5 is null.
        assertArrayEquals(new byte[] { 2, 0, 7, 'c', 'o', 'n', 'n', 'e', 'c', 't', 0, 0x3F, (byte) 0xF0, 0, 0, 0, 0, 0,
                0, 3, 0, 3, 'a', 'p', 'p', 2, 0, 4, 'l', 'i', 'v', 'e', 0, 6, 's', 'e', 'c', 'u', 'r', 'e', 1, 0, 0, 0, 9,
                5 }, command);
        // Reading the bytes back gives the same values, with the number as a Double.
        assertEquals(Arrays.asList("connect", 1.0, parameters, null), RtmpPublisher.parseAmf(command));

        // Servers may answer with an ECMA array and undefined.
        byte[] reply = { 8, 0, 0, 0, 1, 0, 4, 'c', 'o', 'd', 'e', 2, 0, 2, 'o', 'k', 0, 0, 9, 6 };
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("code", "ok");
        // 8 opens an ECMA array with a 4-byte count, ended like an object. 6 is undefined and
        // reads back as null.
        assertEquals(Arrays.asList(info, null), RtmpPublisher.parseAmf(reply));
    }
}
