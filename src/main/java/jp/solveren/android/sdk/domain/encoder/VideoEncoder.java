/*
 * Encodes frames 512 pixels wide to H.264 with MediaCodec and sends FLV video tag bodies to an
 * RtmpPublisher. setVideoSettings recreates the codec; each onFrame queues the frame, then drains
 * all ready output, which is split at Annex B start codes. send keeps the latest SPS and PPS,
 * emits an AVC sequence header when new parameter sets arrive and both are known, and packs the
 * remaining NAL units into one length-prefixed tag. stop and any failure release the codec and
 * forget SPS and PPS, so a new codec must deliver them again before a header goes out.
 */
package jp.solveren.android.sdk.domain.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.solveren.android.sdk.domain.capture.Frame;
import jp.solveren.android.sdk.domain.publisher.RtmpPublisher;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnit;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnitType;

/**
 * 画面のフレームを MediaCodec で H.264 にし、FLV の映像タグにして送ります。エンコーダーの出力の SPS と PPS から
 * AVC のシーケンスヘッダーを作り、残りの NAL ユニットを長さ付きで一つのタグに入れます。
 */
public final class VideoEncoder implements Muxer {

    /**
     * エンコードの失敗を知らせます。
     */
    public interface ErrorListener {
        void onError();
    }

    private static final String MIME = "video/avc";
    /**
     * The width is fixed; only the height comes from VideoSettings.
     */
    private static final int WIDTH = 512;
    private static final int FRAME_RATE = 20;
    /**
     * The codec is asked for a keyframe about every 2 seconds, which is every 40 frames at the 20
     * fps hint.
     */
    private static final int KEYFRAME_INTERVAL_SECONDS = 2;

    private final ErrorListener errorListener;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private RtmpPublisher publisher;
    private MediaCodec codec;
    private int bitrate;
    /**
     * These hold the latest parameter sets without start codes, and stay null until the current
     * codec has emitted them.
     */
    private byte[] sps;
    private byte[] pps;

    public VideoEncoder(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setVideoOutput(RtmpPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public synchronized void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
        // While encoding, the new rate is pushed into the running codec; otherwise the field only
        // holds it, and setVideoSettings overwrites it from its settings.
        if (codec != null) {
            Bundle parameters = new Bundle();
            parameters.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
            codec.setParameters(parameters);
        }
    }

    @Override
    public synchronized void setVideoSettings(VideoSettings settings) {
        // Tears down any previous codec and clears SPS and PPS before the new one is built.
        stop();
        bitrate = settings.getBitrate();
        MediaFormat format = MediaFormat.createVideoFormat(MIME, WIDTH, settings.getHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, KEYFRAME_INTERVAL_SECONDS);
        try {
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (IOException | IllegalStateException e) {
            // On failure codec stays null, so onFrame drops frames until setVideoSettings
            // succeeds.
            fail(e);
        }
    }

    /**
     * エンコード中でなければフレームは捨てます。入力のバッファが空いていないときも捨てます。
     */
    @Override
    public synchronized void onFrame(Frame frame) {
        try {
            if (codec != null) {
                int index = codec.dequeueInputBuffer(0);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    input.clear();
                    frame.copyTo(input);
                    // The frame timestamp times 1000 goes in as microseconds and drain divides by
                    // 1000, so the publisher sees the frame's own unit.
                    codec.queueInputBuffer(index, 0, frame.getSize(), frame.getTimestamp() * 1000, 0);
                }
                drain();
            }
        } catch (IllegalStateException e) {
            fail(e);
        } finally {
            // The frame is released on every path, including when it was dropped or encoding
            // failed, because the receiver owns it.
            frame.release();
        }
    }

    @Override
    public synchronized void stop() {
        if (codec != null) {
            codec.release();
            codec = null;
        }
        sps = null;
        pps = null;
    }

    private void fail(Exception e) {
        Logger.postReleaseError("the video encoder failed", e);
        stop();
        errorListener.onError();
    }

    private void drain() {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                continue;
            }
            if (index < 0) {
                return;
            }
            ByteBuffer output = codec.getOutputBuffer(index);
            // The limit and position narrow the buffer to the valid bytes between offset and
            // offset + size before splitting.
            output.limit(info.offset + info.size);
            output.position(info.offset);
            // Codec config output is not skipped here; its SPS and PPS reach send like any other
            // units.
            send(splitNalUnits(output), info.presentationTimeUs / 1000);
            codec.releaseOutputBuffer(index, false);
        }
    }

    /**
     * SPS か PPS が届いて両方そろえばシーケンスヘッダーを、ほかの NAL ユニットがあれば映像タグを送ります。IDR を含む
     * タグはキーフレームです。
     */
    private void send(List<NalUnit> units, long timestamp) {
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        // Frame type and codec (patched below), AVC NALU packet, composition time 0.
        tag.write(0x27);
        tag.write(1);
        writeBytes(tag, new byte[3]);
        boolean keyframe = false;
        boolean configured = false;
        for (NalUnit unit : units) {
            if (unit.getType() == NalUnitType.SPS) {
                // A later SPS or PPS replaces the stored one.
                sps = unit.getPayload();
                configured = true;
            } else if (unit.getType() == NalUnitType.PPS) {
                pps = unit.getPayload();
                configured = true;
            } else {
                keyframe |= unit.getType() == NalUnitType.SLICE_IDR;
                // Each unit gets a 4-byte big-endian length, matching the length size declared in
                // the sequence header.
                writeLength(tag, unit.getPayload().length);
                writeBytes(tag, unit.getPayload());
            }
        }
        // configured needs this buffer to carry an SPS or PPS, so a header goes out once per
        // parameter-set arrival, not with every frame; an SPS alone before any PPS sends nothing.
        if (configured && sps != null && pps != null) {
            // It is sent before the frame tag with the same timestamp, so the decoder
            // configuration comes ahead of the picture.
            publisher.sendVideo(timestamp, sequenceHeader(sps, pps));
        }
        byte[] body = tag.toByteArray();
        // Five bytes is the bare tag header, so a longer body means at least one unit was written;
        // a buffer holding only SPS and PPS sends no frame tag.
        if (body.length > 5) {
            body[0] = (byte) (keyframe ? 0x17 : 0x27);
            publisher.sendVideo(timestamp, body);
        }
    }

    /**
     * AVCDecoderConfigurationRecord を入れたキーフレームのタグです。プロファイルとレベルは SPS から取り、NAL の長さは
     * 4 バイトです。
     */
    static byte[] sequenceHeader(byte[] sps, byte[] pps) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // After 0x17, packet type 0 and a zero composition time come configuration version 1, then
        // profile, compatibility and level from sps[1] to sps[3] (sps[0] is the NAL header), 0xFF
        // for 4-byte lengths and 0xE1 for one SPS; sps needs at least 4 bytes.
        writeBytes(out, new byte[] { 0x17, 0, 0, 0, 0, 1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1 });
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so this line and the next
        // write the length as two big-endian bytes.
        out.write(sps.length >> 8);
        out.write(sps.length);
        writeBytes(out, sps);
        // The PPS count is one.
        out.write(1);
        out.write(pps.length >> 8);
        out.write(pps.length);
        writeBytes(out, pps);
        return out.toByteArray();
    }

    /**
     * Annex B のバイト列を開始コード (00 00 01 と 00 00 00 01) で NAL ユニットに分けます。ユニットの後ろの 0 は
     * 次の開始コードの一部として落とします。
     */
    static List<NalUnit> splitNalUnits(ByteBuffer stream) {
        // This consumes the buffer's remaining bytes and leaves its position at the limit.
        byte[] bytes = new byte[stream.remaining()];
        stream.get(bytes);
        List<NalUnit> units = new ArrayList<NalUnit>();
        int start = -1;
        for (int i = 0; i + 2 < bytes.length; i++) {
            // For example, 00 00 00 01 67 AA 00 00 01 68 BB matches at i 1 and i 6, giving units
            // 67 AA and 68 BB.
            if (bytes[i] == 0 && bytes[i + 1] == 0 && bytes[i + 2] == 1) {
                if (start >= 0) {
                    addUnit(units, bytes, start, i);
                }
                start = i + 3;
                // Together with the loop's i++, this steps past all three start-code bytes.
                i += 2;
            }
        }
        // Bytes before the first start code are dropped, and input with no start code gives an
        // empty list.
        if (start >= 0) {
            addUnit(units, bytes, start, bytes.length);
        }
        return units;
    }

    private static void addUnit(List<NalUnit> units, byte[] bytes, int start, int end) {
        // The extra 00 of a 4-byte start code lands at the end of the previous unit and is trimmed
        // here.
        while (end > start && bytes[end - 1] == 0) {
            end--;
        }
        // Units that end up empty are skipped.
        if (end > start) {
            units.add(new NalUnit(Arrays.copyOfRange(bytes, start, end)));
        }
    }

    private static void writeLength(ByteArrayOutputStream out, int length) {
        // The four writes emit the length big-endian, high byte first, each keeping only its low 8
        // bits.
        out.write(length >> 24);
        out.write(length >> 16);
        out.write(length >> 8);
        out.write(length);
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
