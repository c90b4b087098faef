/*
 * Takes float PCM from the C# side, turns it into 16-bit samples and queues them in an AudioBuffer
 * ring, which the mixer drains through getNextData. start records the format, empties the ring,
 * marks the client active and registers it with the mixer on its input. While active, write only
 * queues data; stop clears the flag before it removes the track. Pitch and both volumes are fixed
 * at 1, and the stream never reports its end, so it stays in the mix until stop.
 */
package jp.solveren.android.sdk.bindings.unity;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.solveren.android.sdk.infrastructure.audio.AudioBuffer;
import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;
import jp.solveren.android.sdk.infrastructure.audio.mixer.AudioTrackOutput;
import jp.solveren.android.sdk.infrastructure.audio.mixer.MixerBase;
import jp.solveren.android.sdk.infrastructure.audio.mixer.MixerClient;

/**
 * Unity が自分で鳴らしているゲーム音 (AudioListener の OnAudioFilterRead) を配信へ混ぜる、Unity向けラッパーです。
 * C# 側は start で形式を伝え、届いた float の PCM を write で渡します。音はミキサーの入力に入るので、
 * 配信には混ざりますが端末のスピーカーへは二重に出ません。
 */
public class AudioListenerClient implements MixerClient, AudioBuffer.BufferStateListener {
    /**
     * The ring drops what is written while more than the threshold (about 0.19 s of 44.1 kHz
     * stereo) waits to be mixed, for example while the mixer is paused in the background.
     */
    private static final int CAPACITY = 65536;
    private static final int THRESHOLD = 32768;

    private final AudioTrackOutput mixer;
    /**
     * The mixer input this client occupies: PREMIXED by default, and a different source when a
     * subclass passes one.
     */
    private final MixerBase.InputSource input;
    private final AudioBuffer buffer = new AudioBuffer(CAPACITY, THRESHOLD, this);
    private ByteBuffer pcm;
    /**
     * Volatile, so a change made by start or stop is seen by write and isActive when they run on
     * another thread.
     */
    private volatile boolean active;
    private int sampleRate = 44100;
    private int channelCount = 2;
    private int trackNo;

    public AudioListenerClient(AudioTrackOutput mixer) {
        this(mixer, MixerBase.InputSource.PREMIXED);
    }

    protected AudioListenerClient(AudioTrackOutput mixer, MixerBase.InputSource input) {
        this.mixer = mixer;
        this.input = input;
    }

    /**
     * 入力を受け付け始めます。
     *
     * @return 入力がほかで使われていれば false
     */
    public boolean start(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        // The ring is emptied before active is set, so samples left from an earlier session are
        // not mixed into the new one.
        buffer.reset();
        active = true;
        return mixer.assignTrack(input, this);
    }

    /**
     * -1 から 1 の float PCM (チャンネル順に交互) を渡します。
     */
    public void write(float[] data) {
        if (!active) {
            return;
        }
        // Each float becomes a 2-byte short, so 1024 samples need 2048 bytes; the direct buffer is
        // reused and only grows.
        if (pcm == null || pcm.capacity() < data.length * 2) {
            pcm = ByteBuffer.allocateDirect(data.length * 2).order(ByteOrder.nativeOrder());
        }
        ((Buffer) pcm).clear();
        for (float sample : data) {
            // Clamping first keeps the product within short range; the cast truncates toward zero,
            // so 0.5 becomes 16383 and -1 becomes -32767.
            pcm.putShort((short) (Math.max(-1.0f, Math.min(1.0f, sample)) * Short.MAX_VALUE));
        }
        ((Buffer) pcm).flip();
        buffer.pushBuffer(pcm, false);
    }

    /**
     * 入力を止め、ミキサーから外します。
     */
    public void stop() {
        active = false;
        // The flag goes down before the track is removed, so a concurrent write stops queueing
        // first.
        mixer.removeTrack(input);
    }

    @Override
    public void onBufferStateChange(int state) {
    }

    @Override
    public int getChannelCount() {
        return channelCount;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public float getPitch() {
        return 1.0f;
    }

    @Override
    public float getLeftVolume() {
        return 1.0f;
    }

    @Override
    public float getRightVolume() {
        return 1.0f;
    }

    @Override
    public int getTrackNo() {
        return trackNo;
    }

    @Override
    public void setTrackNo(int trackNo) {
        this.trackNo = trackNo;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean hasReachedEOS() {
        return false;
    }

    @Override
    public void getNextData(int byteCount, AudioBufferListener sink) {
        // The mixer asks for byteCount bytes at a time and the ring hands them to sink.
        buffer.drainBytes(byteCount, sink);
    }
}
