/*
 * Connects the native mixer to the Java sources that feed it. Each registered client gets a native
 * track set up at its sample rate times pitch. The native mixer calls mixTrack() or
 * mixInputTrack() to pull the next block from each client; for ordinary tracks the data reaches
 * the mixer through a MixerTrackSink. Input sources take fixed slots in trackClients instead of
 * allocated tracks. Mixed output comes back through dispatchPlaybackData() and
 * dispatchCaptureData(), which pass it to every added BufferListener, and flush() drives one pass
 * by asking the mixer to process.
 */
package jp.solveren.android.sdk.infrastructure.audio.mixer;

import android.media.AudioFormat;
import android.media.MediaFormat;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;
import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

public class MixerBase implements NativeAudioMixer.MixerCallback {
    private static final String TAG = MixerBase.class.getSimpleName();
    private static final MediaFormat format;
    /**
     * Copy-on-write list: iterating it in mixTrack() works on a snapshot, so unregisterClient()
     * can remove a client mid-loop without disturbing the iteration.
     */
    private final List<MixerClient> clients;
    /**
     * Indexed by InputSource code, one client per source; a null slot means the source is free.
     */
    final MixerClient[] trackClients;
    final NativeAudioMixer mixer;
    protected final List<BufferListener> listeners;
    /**
     * Pitch each track was last set up with, keyed by track number; mixTrack() compares it with
     * the client's current pitch to detect changes.
     */
    protected final Map<Integer, Float> trackPitches;
    protected final Object lock;
    protected final int frameCount;
    /**
     * Volatile because the output thread loops on it while other threads write it; values come
     * from MixerState.
     */
    protected volatile int state;
    private SparseArray<MixerTrackSink> trackSinks;
    private AudioBufferListener[] trackCallbacks;

    static {
        format = new MediaFormat();
        MixerBase.format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
        MixerBase.format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
        MixerBase.format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_STEREO);
        MixerBase.format.setString(MediaFormat.KEY_MIME, "audio/wav");
    }

    public MixerBase(NativeAudioMixer mixer) {
        this.clients = new CopyOnWriteArrayList<MixerClient>();
        this.listeners = new LinkedList<BufferListener>();
        this.trackPitches = new ConcurrentHashMap<Integer, Float>();
        this.lock = new Object();
        this.state = MixerState.IDLE;
        this.trackSinks = new SparseArray<MixerTrackSink>();
        this.trackClients = new MixerClient[InputSource.values().length];
        this.trackCallbacks = new AudioBufferListener[InputSource.values().length];
        this.mixer = mixer;
        mixer.setCallback(this);
        this.frameCount = 1024;
    }

    // Bytes of 16-bit PCM the client must supply for the given number of 44.1 kHz output frames.
    private static int computeByteCount(final MixerClient mixerClient, final int frames) {
        if (mixerClient == null) {
            return 0;
        }
        // Example: a mono 22050 Hz client at pitch 1.0 over 1024 frames needs ceil(1024 * 22050 /
        // 44100) = 512 samples, times 1 channel times 2 bytes = 1024 bytes; stereo 44100 Hz at
        // pitch 1.5 needs 1536 samples, or 6144 bytes.
        return (int)Math.ceil(frames * mixerClient.getSampleRate() * mixerClient.getPitch() / 44100.0f) * mixerClient.getChannelCount() * 2;
    }

    public final void setMasterVolume(final float volume) {
        this.mixer.setMasterVolume(volume);
    }

    /**
     * Every registered client whose track number matches is handled: an inactive one is
     * unregistered, which releases its native track, and an active one is asked for the next
     * block.
     */
    @Override
    public final void mixTrack(final int trackNo) {
        synchronized (this.clients) {
            for (final MixerClient mixerClient : this.clients) {
                if (mixerClient.getTrackNo() == trackNo) {
                    if (!mixerClient.isActive()) {
                        this.unregisterClient(mixerClient);
                    } else {
                        // The track is recreated at the new rate when the pitch changes.
                        if (this.trackPitches.get(mixerClient.getTrackNo()) != mixerClient.getPitch()) {
                            Logger.postReleaseWarn(StringUtil.format("changing playback rate: orig=%d, mod=%d", mixerClient.getSampleRate(), (int)(mixerClient.getSampleRate() * mixerClient.getPitch())));
                            // The old track is released before a new one is set up under the same
                            // number at sampleRate * pitch, so 44100 Hz at pitch 0.5 becomes 22050
                            // Hz.
                            this.mixer.releaseTrack(trackNo);
                            this.mixer.setupTrack(mixerClient.getTrackNo(), (int)(mixerClient.getSampleRate() * mixerClient.getPitch()), mixerClient.getChannelCount(), mixerClient.getLeftVolume(), mixerClient.getRightVolume());
                            this.trackPitches.put(trackNo, mixerClient.getPitch());
                        }
                        // One sink per track number is created lazily and reused across passes;
                        // its client is reset every pass so it always matches the client that
                        // currently owns that number.
                        MixerTrackSink mixerTrackSink = this.trackSinks.get(trackNo);
                        if (mixerTrackSink == null) {
                            mixerTrackSink = new MixerTrackSink(trackNo);
                            this.trackSinks.put(trackNo, mixerTrackSink);
                        }
                        mixerTrackSink.setClient(mixerClient);
                        mixerClient.getNextData(computeByteCount(mixerClient, this.frameCount), mixerTrackSink);
                    }
                }
            }
        }
    }

    public final void removeTrack(final InputSource inputSource) {
        synchronized (this.trackClients) {
            if (this.trackClients[inputSource.getCode()] != null) {
                this.mixer.releaseInput(inputSource.getCode());
                this.trackClients[inputSource.getCode()] = null;
            }
        }
    }

    public final void addListener(final BufferListener bufferListener) {
        synchronized (this.listeners) {
            this.listeners.add(bufferListener);
        }
    }

    /**
     * Returns false without touching the mixer if the slot is taken; otherwise sets the input up
     * with the client's rate, channels and volumes, with no pitch applied.
     */
    public final boolean assignTrack(final InputSource inputSource, final MixerClient mixerClient) {
        synchronized (this.trackClients) {
            if (this.trackClients[inputSource.getCode()] != null) {
                return false;
            }
            this.mixer.setupInput(inputSource.getCode(), mixerClient.getSampleRate(), mixerClient.getChannelCount(), mixerClient.getLeftVolume(), mixerClient.getRightVolume());
            this.trackClients[inputSource.getCode()] = mixerClient;
            return true;
        }
    }

    /**
     * Fails for a client already in the list or when the mixer reports no free track with a
     * negative number. The track number is set before setupTrack, which reads it, and the pitch is
     * recorded so mixTrack() only rebuilds after a change.
     */
    public final boolean registerClient(MixerClient client) {
        Logger.d(TAG, "registerClient");
        synchronized (this.clients) {
            if (this.clients.contains(client)) {
                Logger.postReleaseWarn("registerClient failed. already registered client.");
                return false;
            }
            final int trackNo = this.mixer.allocateTrack();
            if (trackNo < 0) {
                Logger.postReleaseWarn("registerClient failed. empty available mixer track.");
                return false;
            }
            client.setTrackNo(trackNo);
            this.mixer.setupTrack(client.getTrackNo(), (int)(client.getSampleRate() * client.getPitch()), client.getChannelCount(), client.getLeftVolume(), client.getRightVolume());
            this.trackPitches.put(client.getTrackNo(), client.getPitch());
            this.clients.add(client);
            return true;
        }
    }

    /**
     * Same pull as mixTrack() for input slots: unknown codes and empty slots are ignored, an
     * inactive client frees its slot, and an active one gets a lazily created sink for its code.
     */
    @Override
    public final void mixInputTrack(final int inputCode) {
        synchronized (this.trackClients) {
            final InputSource inputSource = InputSource.fromCode(inputCode);
            if (inputSource != null && this.trackClients[inputCode] != null) {
                if (!this.trackClients[inputCode].isActive()) {
                    this.removeTrack(inputSource);
                } else {
                    if (this.trackCallbacks[inputCode] == null) {
                        this.trackCallbacks[inputCode] = new InputTrackSink(this, inputCode);
                    }
                    this.trackClients[inputCode].getNextData(computeByteCount(this.trackClients[inputCode], this.frameCount), this.trackCallbacks[inputCode]);
                }
            }
        }
    }

    /**
     * Only a registered client is released; a repeated call, or one for a client never registered,
     * does nothing.
     */
    public final void unregisterClient(MixerClient client) {
        synchronized (this.clients) {
            if (this.clients.contains(client)) {
                Logger.d(TAG, "unregisterClient");
                this.mixer.releaseTrack(client.getTrackNo());
                this.trackPitches.put(client.getTrackNo(), client.getPitch());
                this.clients.remove(client);
            }
        }
    }

    @Override
    public final void dispatchPlaybackData(final NativeBuffer nativeBuffer) {
        // Dispatch holds the listener lock, so addListener() from another thread waits until the
        // whole pass has been delivered.
        synchronized (this.listeners) {
            for (final BufferListener bufferListener : this.listeners) {
                bufferListener.onPlaybackData(nativeBuffer);
            }
        }
    }

    protected final int getClientCount() {
        return this.clients.size();
    }

    @Override
    public final void dispatchCaptureData(final NativeBuffer nativeBuffer) {
        synchronized (this.listeners) {
            for (final BufferListener bufferListener : this.listeners) {
                bufferListener.onCaptureData(nativeBuffer);
            }
        }
    }

    public final void flush() {
        this.mixer.process();
    }

    /**
     * Codes run 0 to 2 and index trackClients and trackCallbacks, whose length is the number of
     * sources.
     */
    public enum InputSource
    {
        MIC(0),
        PREMIXED(1),
        AUX(2);

        private int code;

        private InputSource(final int code) {
            this.code = code;
        }

        public static InputSource fromCode(final int code) {
            for (final InputSource inputSource : values()) {
                if (inputSource.code == code) {
                    return inputSource;
                }
            }
            return null;
        }

        public final int getCode() {
            return this.code;
        }
    }

    /**
     * Values for state: IDLE on construction, STARTED when AudioTrackOutput starts its thread,
     * RUNNING while that thread loops.
     */
    protected static final class MixerState
    {
        public static final int IDLE = 1;
        public static final int STARTED = 2;
        public static final int RUNNING = 3;
        private static final int[] VALUES = new int[] { IDLE, STARTED, RUNNING };

        protected MixerState() {
        }
    }

    private final class MixerTrackSink implements AudioBufferListener
    {
        private final int trackNo;
        private MixerClient client;

        public MixerTrackSink(final int trackNo) {
            this.trackNo = trackNo;
        }

        @Override
        public final void onAudioData(final ByteBuffer byteBuffer, final int offset, final int length, final int requested) {
            // Empty deliveries are skipped; otherwise the data goes to this sink's track with the
            // client's end-of-stream flag, then the client's current volumes are applied so volume
            // changes take effect block by block.
            if (length > 0) {
                MixerBase.this.mixer.writeTrack(this.trackNo, byteBuffer, offset, length, this.client.hasReachedEOS());
                MixerBase.this.mixer.setTrackVolume(this.trackNo, this.client.getLeftVolume(), this.client.getRightVolume());
            }
        }

        public final void setClient(final MixerClient client) {
            this.client = client;
        }
    }
}
