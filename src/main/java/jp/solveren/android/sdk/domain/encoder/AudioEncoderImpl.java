/*
 * Turns mixed PCM into AAC-LC through MediaCodec and hands each encoded frame to an RtmpPublisher
 * as an FLV audio tag body. start rebuilds the codec and sends the sequence header first;
 * onAudioOutput feeds each PCM chunk and then drains every ready output; stop or a failure
 * releases the codec, so later input is dropped. Timestamps come from the clock at start plus the
 * count of stereo samples fed since then, not from when audio arrives. setAudioOutput must come
 * before start, since start sends through the publisher.
 */
package jp.solveren.android.sdk.domain.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.ByteBuffer;

import jp.solveren.android.sdk.domain.publisher.RtmpPublisher;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

/**
 * 混ぜた音を MediaCodec で AAC-LC にし、FLV の音声タグにして送ります。時刻は start からの標本数で数えます。
 */
public final class AudioEncoderImpl implements AudioEncoder {

    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    /**
     * This is the largest input the codec is told to expect per buffer; 4096 bytes of 16-bit
     * stereo is 1024 samples, about 23.2 ms at 44100 Hz.
     */
    private static final int PASS_BYTES = 4096;
    /**
     * 音声タグの先頭の 1 バイト: AAC、44 kHz、16 ビット、ステレオ
     */
    private static final int AAC_TAG = 0xAF;
    /**
     * AudioSpecificConfig: AAC-LC (2)、44100 Hz (番号 4)、2 チャンネルを 5、4、4 ビットで並べたもの
     */
    private static final byte[] SEQUENCE_HEADER = { (byte) AAC_TAG, 0, (2 << 3) | (4 >> 1), (byte) (((4 & 1) << 7) | (CHANNELS << 3)) };

    private final ErrorListener errorListener;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private int bitrate;
    private RtmpPublisher publisher;
    private MediaCodec codec;
    private long startTime;
    private long samples;

    public AudioEncoderImpl(int bitrate, ErrorListener errorListener) {
        this.bitrate = bitrate;
        this.errorListener = errorListener;
    }

    @Override
    public void setAudioOutput(RtmpPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public synchronized void setAudioBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * エンコーダーを作り直し、最初に AAC のシーケンスヘッダーを送ります。
     */
    @Override
    public synchronized void start() {
        // Releasing any running codec first lets start be called again, for example to pick up a
        // new bitrate, without leaving the old codec alive.
        stop();
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, CHANNELS);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, PASS_BYTES);
        try {
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (IOException | IllegalStateException e) {
            fail(e);
            // Returning here skips the header and leaves codec null, so onAudioOutput drops
            // everything until a later start succeeds.
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        // Resetting the count ties the next timestamps back to the new startTime.
        samples = 0;
        // The header goes out at startTime, ahead of any encoded frame; the publisher gets its own
        // copy, so the constant array cannot be changed through it.
        publisher.sendAudio(startTime, SEQUENCE_HEADER.clone());
    }

    @Override
    public synchronized void stop() {
        if (codec != null) {
            codec.release();
            codec = null;
        }
    }

    /**
     * エンコード中でなければ捨てます。入力のバッファが空いていないときも捨てますが、時刻はその分進めます。
     */
    @Override
    public synchronized void onAudioOutput(NativeBuffer output) {
        if (codec == null) {
            return;
        }
        try {
            int index = codec.dequeueInputBuffer(0);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                output.copyTo(input);
                // The presentation time is in microseconds: startTime times 1000 plus the samples
                // converted at 44100 Hz, so after 44100 samples it is startTime*1000 + 1000000,
                // one second later.
                codec.queueInputBuffer(index, 0, output.getSize(), startTime * 1000 + samples * 1000000 / SAMPLE_RATE, 0);
            }
            // The count advances even when no input buffer was free and the chunk was dropped, so
            // later timestamps keep the real gap; 4 bytes make one stereo sample, so 4096 bytes
            // add 1024.
            samples += output.getSize() / (2 * CHANNELS);
            drain();
        } catch (IllegalStateException e) {
            fail(e);
        }
    }

    /**
     * Runs with the monitor already held by start or onAudioOutput, and leaves codec null so
     * further input is ignored.
     */
    private void fail(Exception e) {
        Logger.postReleaseError("the audio encoder failed", e);
        stop();
        errorListener.onError();
    }

    /**
     * コーデックの設定のバッファは、シーケンスヘッダーを送ってあるので飛ばします。
     */
    private void drain() {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A format change carries no data, so polling goes on.
                continue;
            }
            if (index < 0) {
                // Any other negative index, such as nothing ready yet, ends the drain; with a zero
                // timeout the drain never waits.
                return;
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                ByteBuffer encoded = codec.getOutputBuffer(index);
                byte[] body = new byte[2 + info.size];
                body[0] = (byte) AAC_TAG;
                body[1] = 1;
                encoded.position(info.offset);
                encoded.get(body, 2, info.size);
                // Microseconds go back to milliseconds, the unit of startTime and the header.
                publisher.sendAudio(info.presentationTimeUs / 1000, body);
            }
            // Every dequeued buffer, config buffers included, is handed back, or the codec runs
            // out of output buffers.
            codec.releaseOutputBuffer(index, false);
        }
    }
}
