/*
 * Plays a media file through a mixer, following a MediaPlayer-style lifecycle. setDataSource moves
 * the player to INITIALIZED, prepare() to PREPARED, then STARTED or PAUSED, and stop() to STOPPED.
 * prepare() opens a MediaSource, copies its format and starts a DecodeTask thread. fillBuffer
 * waits on processLock while the buffer is FULL or the source is at its end, then reads the next
 * chunk through a SourceListener. The mixer pulls audio with getNextData, which drains the
 * AudioBuffer decoder through a ReadListener while STARTED, and onBufferStateChange wakes the
 * waiting side once the buffer is back to NORMAL.
 */
package jp.solveren.android.sdk.bindings.android;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaFormat;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.AudioBuffer;
import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;
import jp.solveren.android.sdk.infrastructure.audio.mixer.MixerBase;
import jp.solveren.android.sdk.infrastructure.audio.mixer.MixerClient;
import jp.solveren.android.sdk.infrastructure.audio.source.MediaSource;
import jp.solveren.android.sdk.infrastructure.audio.source.SourceFactory;

public class NicoMediaPlayer implements NicoMediaPlayerItf,
        AudioBuffer.BufferStateListener, MixerClient {

    private static final String TAG = NicoMediaPlayer.class.getSimpleName();
    /**
     * Null until prepare() copies the format from the source.
     */
    private MediaFormat format;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    private float pitch = 1.0f;
    private int trackNo;
    final MixerBase mixer;

    /**
     * Holds the PlayerState. Each control method switches on it and ignores calls from states it
     * does not accept.
     */
    PlayerState state;
    boolean looping = false;
    /**
     * Set by seekTo and cleared by the first FULL buffer report that follows.
     */
    private boolean seeking = false;
    MediaSource source;

    AudioBuffer decoder;

    AudioBufferListener dataListener;
    private AudioBufferListener readListener;
    AudioBufferListener sourceListener;

    private String dataSource;

    private final Context context;

    /**
     * These defaults apply until prepare() overwrites them from the source format. The channel
     * mask keeps its stereo default when the format has no mask key.
     */
    private int sampleRate = 44100;
    private int channelCount = 2;
    private int channelMask = AudioFormat.CHANNEL_OUT_STEREO;
    private final SourceFactory sourceFactory;

    /**
     * fillBuffer waits on this monitor. onBufferStateChange(NORMAL) and release() notify it.
     */
    final Object processLock = new Object();
    /**
     * volatile, so a state written by onBufferStateChange on one thread is seen by fillBuffer's
     * check on another.
     */
    volatile int bufferState = AudioBuffer.BufferState.NORMAL;

    public NicoMediaPlayer(Context context, MixerBase mixer, SourceFactory factory) {
        // A new player is IDLE; only setDataSource moves it to INITIALIZED.
        this.state = PlayerState.IDLE;
        this.context = context;
        this.mixer = mixer;
        this.sourceFactory = factory;
    }

    // バッファが満杯か終端に達している間は待機し、その後ソースから次のデータを読み込む
    static void fillBuffer(NicoMediaPlayer player) {
        // Checked under the lock that the wakers notify on, so a wakeup between check and wait is
        // not lost; a stopped source is not waited for, since release() has already notified.
        synchronized (player.processLock) {
            if ((player.bufferState == AudioBuffer.BufferState.FULL || player.source.hasReachedEnd())
                    && !player.source.isStopped()) {
                try {
                    player.processLock.wait();
                } catch (InterruptedException e) {
                    Logger.postReleaseError("failed processLock.wait()", e);
                }
            }
        }
        // The end check is repeated under the source's monitor, because the source may have
        // reached its end while this thread was waiting. At the end, the method returns without
        // reading.
        synchronized (player.source) {
            if (!player.source.hasReachedEnd()) {
                if (player.sourceListener == null) {
                    // The listener is created once and reused for every later read.
                    player.sourceListener = new SourceListener(player);
                }
                player.source.read(player.sourceListener);
            }
        }
    }

    @Override
    public int getChannelCount() {
        return this.channelCount;
    }

    public int getChannelMask() {
        return this.channelMask;
    }

    public MediaFormat getFormat() {
        return this.format;
    }

    @Override
    public float getLeftVolume() {
        return this.leftVolume;
    }

    @Override
    public void getNextData(int size, AudioBufferListener listener) {
        // Outside STARTED, or before a decoder exists, the call delivers nothing and the mixer's
        // listener is not called.
        if(isPlaying() && decoder != null) {
            if(readListener == null) {
                readListener = new ReadListener(this);
            }
            // The latest mixer listener replaces any earlier one and is stored before the drain
            // starts.
            this.dataListener = listener;
            this.decoder.drainBytes(size, readListener);
        }
    }

    @Override
    public float getPitch() {
        return this.pitch;
    }

    @Override
    public float getRightVolume() {
        return this.rightVolume;
    }

    @Override
    public int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public int getTrackNo() {
        return this.trackNo;
    }

    @Override
    public boolean hasReachedEOS() {
        // Only PLAYBACK_COMPLETE counts as end of stream; a paused or stopped player does not
        // report it.
        return state == PlayerState.PLAYBACK_COMPLETE;
    }

    @Override
    public boolean isActive() {
        return isPlaying();
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.STARTED;
    }

    @Override
    public void onBufferStateChange(int state) {
        // Stored for fillBuffer's wait check.
        this.bufferState = state;
        // Only a return to NORMAL wakes a waiter; notify() wakes a single thread waiting on
        // processLock.
        if(state == AudioBuffer.BufferState.NORMAL) {
            synchronized (processLock) {
                processLock.notify();
            }
        }
        // The first FULL report after seekTo ends the seeking phase.
        if(state == AudioBuffer.BufferState.FULL && seeking) {
            seeking = false;
        }
    }

    @Override
    public void pause() {
        Logger.i(TAG,"pause called on state=" + state.name());
        // Only STARTED can pause. Source and decoder are left untouched, so a start from PAUSED
        // resumes where playback stopped.
        switch(state) {
            case STARTED:
                //　ミキサーから登録解除
                mixer.unregisterClient(this);
                // 状態を一時停止状態に指定する
                state = PlayerState.PAUSED;
                break;
            default:
                // 無効
                break;
        }
    }

    @Override
    public void prepare() {

        // Without a data source, prepare() only logs a warning and the state does not change.
        if (dataSource == null) {
            Logger.postReleaseWarn("NicoMediaPlayer::prepare() called prior to setDataSource");
            return;
        }
        // Only INITIALIZED or STOPPED can prepare. A stopped player builds a new MediaSource from
        // the same path and starts a new decode thread.
        switch (state) {
            case INITIALIZED:
            case STOPPED:
                // 指定したデータソースを生成
                source = new MediaSource(context, dataSource, sourceFactory);
                source.open();
                format = source.getFormat();
                channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                if (format.containsKey(MediaFormat.KEY_CHANNEL_MASK)) {
                    channelMask = format.getInteger(MediaFormat.KEY_CHANNEL_MASK);
                }
                new Thread(new DecodeTask(this)).start();
                // 状態を準備完了に変更
                state = PlayerState.PREPARED;
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        // Works from any state: stop() ignores STOPPED and earlier states, but a thread waiting on
        // processLock is still woken.
        stop();
        synchronized (processLock) {
            processLock.notify();
        }
    }

    @Override
    public void seekTo(int position) {
        Logger.i(TAG,"seekTo called on state=" + state.name());
        // seekTo works in any state once prepare() has created a source, and is ignored before
        // that. Resetting the decoder discards data buffered from the old position.
        if(source != null) {
            source.seekTo(position);
            if(decoder != null) {
                decoder.reset();
            }
            seeking = true;
        }
    }

    @Override
    public void setDataSource(String dataSource) {
        // Accepted in any state; the new path takes effect at the next prepare().
        this.dataSource = dataSource;
        this.state = PlayerState.INITIALIZED;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setTrackNo(int trackNo) {
        this.trackNo = trackNo;
    }

    @Override
    public void setVolume(float leftGain, float rightGain) {
        this.leftVolume = leftGain;
        this.rightVolume = rightGain;
    }

    @Override
    public void start() {
        Logger.i(TAG,"start called on state=" + state.name());
        // Valid from PREPARED, PAUSED or PLAYBACK_COMPLETE. The state becomes STARTED before the
        // player registers with the mixer, and goes back when the mixer refuses it.
        PlayerState previous = state;
        switch (state) {
            case PREPARED:
            case PLAYBACK_COMPLETE:
            case PAUSED:
                // After completion playback starts again from the beginning, as MediaPlayer does.
                if (state == PlayerState.PLAYBACK_COMPLETE) {
                    seekTo(0);
                }
                // 状態を再生中へ変更
                state = PlayerState.STARTED;
                // ミキサーへ加える
                if (!mixer.registerClient(this)) {
                    state = previous;
                    return;
                }
                break;
            case STOPPED:
            default:
                // invalid state
                break;
        }
    }

    @Override
    public void stop() {
        Logger.i(TAG,"stop called on state=" + state.name());
        // The mixer unregister call runs even from PREPARED, where the player was never
        // registered.
        switch(state){
            case STARTED:
            case PREPARED:
            case PLAYBACK_COMPLETE:
            case PAUSED:
                mixer.unregisterClient(this);
                if(source != null) {
                    source.stop();
                }
                if(decoder != null) {
                    decoder.reset();
                }
                // From STOPPED, only prepare() leads back toward playback, and it builds a fresh
                // source.
                state = PlayerState.STOPPED;
                break;
            case STOPPED:
            default:
                break;
        }
    }

    /**
     * These state names follow android.media.MediaPlayer's lifecycle.
     */
    enum PlayerState {
        ERROR,
        IDLE,
        INITIALIZED,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYBACK_COMPLETE
    }
}
