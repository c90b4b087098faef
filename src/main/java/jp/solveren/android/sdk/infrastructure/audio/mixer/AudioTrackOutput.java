/*
 * Plays the native mixer's output through an Android AudioTrack at 44.1 kHz, 16-bit stereo, and
 * forwards captured audio to an optional listener. The constructor adds this object as a listener
 * on its own mixer base and, when the mixer is idle, starts an OutputTask thread that repeatedly
 * calls flush(). Each mix pass then arrives here through onPlaybackData. pause() and resume()
 * share the paused flag and pauseLock with that thread, which pauses the track and waits on the
 * lock until resume() notifies it.
 */
package jp.solveren.android.sdk.infrastructure.audio.mixer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import jp.solveren.android.sdk.domain.capture.AudioOutputListener;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

public final class AudioTrackOutput extends MixerBase implements BufferListener {
    ByteBuffer buffer;
    final Object pauseLock = new Object();
    final AudioTrack audioTrack;
    private final boolean initialized;
    boolean paused;
    private AudioOutputListener listener;
    private byte[] bytes;

    public AudioTrackOutput(NativeAudioMixer mixer) {
        super(mixer);
        int minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);

        // When the track fails to initialize, no listener is added and no output thread starts, so
        // the object does nothing; isInitialized() reports this.
        this.initialized = this.audioTrack.getState() == AudioTrack.STATE_INITIALIZED;

        if (this.initialized) {
            this.addListener(this);

            // Only the first start moves IDLE to STARTED; the output thread itself sets RUNNING
            // and keeps looping while the state stays RUNNING.
            if (this.state == MixerState.IDLE) {
                this.state = MixerState.STARTED;

                new Thread(new OutputTask(this)).start();
            }
        } else {
            Logger.postReleaseError("could not create AudioTrack for output.");
        }
    }

    public final void pause() {
        this.paused = true;
    }

    public final void setListener(AudioOutputListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPlaybackData(NativeBuffer nativeBuffer) {
        // Four bytes per stereo 16-bit frame: with the base class's 1024 frames this is 4096
        // bytes, one mix pass.
        int bufferSize = frameCount * 4;
        if (this.bytes == null) {
            this.bytes = new byte[bufferSize];
        }

        if (this.buffer == null) {
            this.buffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
        }

        ((Buffer) this.buffer).clear();

        // A null buffer from the mixer is written as silence.
        if (nativeBuffer == null) {
            Arrays.fill(this.bytes, (byte) 0);
            this.buffer.put(this.bytes);
        } else if (nativeBuffer.getSize() <= this.buffer.capacity()) {
            nativeBuffer.copyTo(this.buffer);

            nativeBuffer.copyTo(this.bytes);
        } else {
            nativeBuffer.copyTo(this.bytes);
            this.buffer.put(this.bytes);
        }

        ((Buffer) this.buffer).flip();

        // The track plays only while at least one client is registered; with none it is paused and
        // this pass's data is not written.
        if (getClientCount() > 0) {
            if (this.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                this.audioTrack.play();
            }

            if (this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                this.audioTrack.write(this.bytes, 0, this.bytes.length);
            }
        } else if (this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            this.audioTrack.pause();
        }
    }

    public final void resume() {
        this.paused = false;

        synchronized (this.pauseLock) {
            this.pauseLock.notify();
        }
    }

    @Override
    public final void onCaptureData(NativeBuffer nativeBuffer) {
        if (this.listener != null) {
            this.listener.onAudioOutput(nativeBuffer);
        }
    }

    public final boolean isInitialized() {
        return this.initialized;
    }
}
