/*
 * Mixes audio for 32 fixed track slots and one input slot per MixerBase.InputSource value. A slot
 * is reserved with allocateTrack or setupTrack, fed with writeTrack or writeInput, and freed with
 * releaseTrack or releaseInput. process first snapshots which slots exist under the lock. It then
 * calls the callback for each slot outside the lock, so clients can write this pass's data. Back
 * under the lock it resamples and sums every live channel into float accumulators and packs both
 * outputs as clamped native-order shorts. It dispatches the same two direct buffers on every pass,
 * so their contents are overwritten by the next process call.
 */
package jp.solveren.android.sdk.infrastructure.audio.mixer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

/**
 * アプリ全体のミキサーです。トラックと入力を 44.1 kHz ステレオ 16 ビットへそろえて混ぜ、
 * 一回の処理ごとに 1024 フレームの再生用と配信用の PCM を出します。
 * トラックは再生と配信の両方へ、入力 (マイクなど) は配信だけへ混ざります。
 */
public final class NativeAudioMixer {
    private static final int OUTPUT_RATE = 44100;
    /**
     * Output frames per pass: the float accumulators hold two interleaved entries per frame
     * (2048), and the byte buffers hold two shorts per frame (4096 bytes).
     */
    private static final int FRAME_COUNT = 1024;
    private static final int TRACK_COUNT = 32;

    /**
     * Kept apart from tracks because allocateTrack only reserves an index; a reserved slot has no
     * Channel and is skipped by process until setupTrack fills it.
     */
    private final boolean[] allocated = new boolean[TRACK_COUNT];
    private final Channel[] tracks = new Channel[TRACK_COUNT];
    /**
     * Indexed by inputCode, with one entry per InputSource value.
     */
    private final Channel[] inputs = new Channel[MixerBase.InputSource.values().length];
    private final float[] trackMix = new float[FRAME_COUNT * 2];
    private final float[] inputMix = new float[FRAME_COUNT * 2];
    /**
     * Written only with absolute putShort, so position stays 0 and limit stays at capacity for the
     * receivers.
     */
    private final ByteBuffer playback = ByteBuffer.allocateDirect(FRAME_COUNT * 4).order(ByteOrder.nativeOrder());
    private final ByteBuffer capture = ByteBuffer.allocateDirect(FRAME_COUNT * 4).order(ByteOrder.nativeOrder());
    private final NativeBuffer playbackOutput = new NativeBuffer(playback);
    private final NativeBuffer captureOutput = new NativeBuffer(capture);
    /**
     * Multiplies only the track sum; the input sum is added after it, so this gain never changes
     * microphone level in the capture output.
     */
    private float masterVolume = 1.0f;
    /**
     * process calls this without a null check, so it has to be set before the first pass.
     */
    private MixerCallback callback;

    public void setCallback(MixerCallback callback) {
        this.callback = callback;
    }

    /**
     * トラックにだけかかる、アプリ全体の音量です。
     */
    public synchronized void setMasterVolume(float volume) {
        this.masterVolume = volume;
    }

    /**
     * @return 空いているトラック番号。空きがなければ -1
     */
    public synchronized int allocateTrack() {
        // Linear scan that returns the lowest free index, so a released number is handed out again
        // first.
        for (int i = 0; i < TRACK_COUNT; i++) {
            if (!allocated[i]) {
                allocated[i] = true;
                return i;
            }
        }
        return -1;
    }

    /**
     * @param sampleRate ピッチを掛けた後のレート
     */
    public synchronized void setupTrack(int trackNo, int sampleRate, int channelCount, float left, float right) {
        // Marks the slot taken even if allocateTrack was never called for it. A Channel already in
        // the slot is replaced, dropping its buffered samples and interpolation state.
        allocated[trackNo] = true;
        tracks[trackNo] = new Channel(sampleRate, channelCount, left, right);
    }

    public synchronized void releaseTrack(int trackNo) {
        allocated[trackNo] = false;
        tracks[trackNo] = null;
    }

    /**
     * data の offset から length バイトを、位置と上限を変えずに溜めます。終端の後は溜めた分が尽きると無音になります。
     */
    public synchronized void writeTrack(int trackNo, ByteBuffer data, int offset, int length, boolean endOfStream) {
        // Writes to a slot without a Channel (reserved but not set up, or already released) are
        // dropped.
        if (tracks[trackNo] != null) {
            tracks[trackNo].write(data, offset, length);
        }
    }

    public synchronized void setTrackVolume(int trackNo, float left, float right) {
        if (tracks[trackNo] != null) {
            tracks[trackNo].setVolume(left, right);
        }
    }

    public synchronized void setupInput(int inputCode, int sampleRate, int channelCount, float left, float right) {
        // Replaces any existing input Channel, discarding what it had buffered.
        inputs[inputCode] = new Channel(sampleRate, channelCount, left, right);
    }

    public synchronized void releaseInput(int inputCode) {
        inputs[inputCode] = null;
    }

    public synchronized void writeInput(int inputCode, ByteBuffer data, int offset, int length) {
        if (inputs[inputCode] != null) {
            inputs[inputCode].write(data, offset, length);
        }
    }

    public synchronized void setInputVolume(int inputCode, float left, float right) {
        if (inputs[inputCode] != null) {
            inputs[inputCode].setVolume(left, right);
        }
    }

    /**
     * 一回分を混ぜます。各トラックと入力のデータをコールバックで集めてから混ぜ、結果を渡します。
     * コールバックはロックの外で呼ぶため、その中から登録や解除をしても構いません。
     */
    public void process() {
        Channel[] trackList;
        Channel[] inputList;
        // Cloned under the lock so the callback loops see a fixed set, even when a callback
        // registers or releases slots.
        synchronized (this) {
            trackList = tracks.clone();
            inputList = inputs.clone();
        }
        for (int i = 0; i < trackList.length; i++) {
            if (trackList[i] != null) {
                // Data the client writes during this call is what the mixing step below consumes
                // on this same pass.
                callback.mixTrack(i);
            }
        }
        for (int i = 0; i < inputList.length; i++) {
            if (inputList[i] != null) {
                callback.mixInputTrack(i);
            }
        }
        // Reads the live arrays, not the snapshot. A slot released during the callbacks is not
        // mixed, and one set up during them is mixed with whatever was written to it.
        synchronized (this) {
            // Accumulators are cleared each pass because mixInto adds into them.
            Arrays.fill(trackMix, 0.0f);
            Arrays.fill(inputMix, 0.0f);
            for (Channel track : tracks) {
                if (track != null) {
                    track.mixInto(trackMix);
                }
            }
            for (Channel input : inputs) {
                if (input != null) {
                    input.mixInto(inputMix);
                }
            }
            for (int i = 0; i < trackMix.length; i++) {
                // Channels simply add, so two tracks at 20000 each sum to 40000 and clamp to 32767
                // for playback.
                float sample = trackMix[i] * masterVolume;
                playback.putShort(i * 2, clamp(sample));
                // The input sum is added after master volume and clamped separately; for example,
                // 30000 from tracks plus 5000 from the microphone gives 35000 and clamps to 32767
                // in capture only.
                capture.putShort(i * 2, clamp(sample + inputMix[i]));
            }
        }
        // Dispatched outside the lock, but the same buffers are refilled by the next process call,
        // so receivers must use or copy them before then.
        callback.dispatchPlaybackData(playbackOutput);
        callback.dispatchCaptureData(captureOutput);
    }

    private static short clamp(float sample) {
        // The cast truncates toward zero before clamping, so -32768.7 becomes -32768 and 40000.5
        // becomes 32767; a float-to-int cast saturates, so huge sums cannot wrap.
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) sample));
    }

    /**
     * ミキサーが処理の中で呼び返す相手です。
     */
    public interface MixerCallback {
        void mixTrack(int trackNo);

        void mixInputTrack(int inputCode);

        void dispatchPlaybackData(NativeBuffer buffer);

        void dispatchCaptureData(NativeBuffer buffer);
    }

    /**
     * One track or input: a FIFO of interleaved samples, read at its own rate and interpolated
     * linearly to 44.1 kHz stereo.
     */
    private static final class Channel {
        private final int channelCount;
        /**
         * Input frames consumed per output frame; for example, 22050 Hz gives 0.5 and 48000 Hz
         * about 1.088.
         */
        private final double step;
        /**
         * Interleaved shorts; the unread region runs from read to write.
         */
        private final short[] samples;
        private float left;
        private float right;
        /**
         * read and write count shorts, not frames.
         */
        private int read;
        private int write;
        /**
         * Position of the next output frame, where 0 is the last frame already read (prevLeft,
         * prevRight) and k + 1 is the k-th unread frame. Reading one frame behind lets every
         * output frame be interpolated across a chunk boundary.
         */
        private double position;
        /**
         * The last consumed frame, kept so interpolation at position index 0 has a left neighbour.
         */
        private float prevLeft;
        private float prevRight;

        Channel(int sampleRate, int channelCount, float left, float right) {
            this.channelCount = channelCount;
            this.step = (double) sampleRate / OUTPUT_RATE;
            // One second of data. Clients that run a little ahead of the mixer fill it slowly.
            this.samples = new short[sampleRate * channelCount];
            setVolume(left, right);
        }

        void setVolume(float left, float right) {
            this.left = left;
            this.right = right;
        }

        void write(ByteBuffer data, int offset, int length) {
            // Duplicated so the caller's position and limit stay untouched; a ByteBuffer duplicate
            // starts big-endian, so native order is set again.
            ByteBuffer bytes = data.duplicate().order(ByteOrder.nativeOrder());
            ((Buffer) bytes).limit(offset + length);
            ((Buffer) bytes).position(offset);
            // Viewed as shorts, so an odd trailing byte is ignored.
            ShortBuffer source = bytes.asShortBuffer();
            // A single write larger than the buffer keeps only its first buffer-length of samples.
            int count = Math.min(source.remaining(), samples.length);
            // Compacts only when the new samples would pass the end. For example, with capacity
            // 88200, read 80000, write 88000 and count 2048, 8000 unread shorts move to the front,
            // read becomes 0 and write becomes 8000.
            if (write + count > samples.length) {
                // When even the compacted data leaves no room, what was kept is dropped.
                int unread = write - read;
                if (unread + count > samples.length) {
                    unread = 0;
                }
                System.arraycopy(samples, write - unread, samples, 0, unread);
                read = 0;
                write = unread;
            }
            source.get(samples, write, count);
            write += count;
        }

        void mixInto(float[] out) {
            // Whole unread frames available to this pass.
            int frames = (write - read) / channelCount;
            // Mono uses its one sample on both sides.
            int second = channelCount > 1 ? 1 : 0;
            for (int i = 0; i < FRAME_COUNT; i++) {
                int index = (int) position;
                float fraction = (float) (position - index);
                // Underflow: the rest of this pass is silent. The last frame read needs no frame
                // after it when it falls exactly on the position.
                if (index > frames || index == frames && fraction > 0) {
                    break;
                }
                int at = read + index * channelCount;
                // For index k the base is unread frame k-1, and samples[at] is unread frame k, the
                // next neighbour.
                float l = index == 0 ? prevLeft : samples[at - channelCount];
                float r = index == 0 ? prevRight : samples[at - channelCount + second];
                if (fraction > 0) {
                    // Linear blend: base 100, next 200 and fraction 0.25 give 125.
                    l += (samples[at] - l) * fraction;
                    r += (samples[at + second] - r) * fraction;
                }
                // Per-side gain is applied here and the result is added, so all channels sum into
                // the shared accumulator.
                out[i * 2] += l * left;
                out[i * 2 + 1] += r * right;
                position += step;
            }
            // Frames wholly passed this pass. For example, at step 0.5 starting from 0, 1024
            // outputs move position to 512, so 512 frames are used (capped at what was available).
            int used = Math.min((int) position, frames);
            if (used > 0) {
                // The last used frame becomes the new base for index 0 on the next pass.
                prevLeft = samples[read + (used - 1) * channelCount];
                prevRight = samples[read + (used - 1) * channelCount + second];
            }
            read += used * channelCount;
            // Keeps only the fractional remainder (or the shortfall after an underflow), so
            // resampling phase carries across passes.
            position -= used;
        }
    }
}
