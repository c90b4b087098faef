/*
 * Starts on the platform MediaPlayer and, once switchMixer gets a mixer, moves to a
 * NicoMediaPlayer for the rest of its life. Every playback method checks which player is active
 * and forwards the call to it. The data source, prepared flag, looping and volumes are kept in
 * fields so a switch can apply them to the new player. State methods are synchronized; release
 * holds the lock only while releasing the player.
 */
package jp.solveren.android.sdk.bindings.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;
import jp.solveren.android.sdk.infrastructure.audio.extender.AudioDecodeBitExtender;
import jp.solveren.android.sdk.infrastructure.audio.mixer.AudioTrackOutput;

/**
 * ミキサーへ切り替わるまでは android.media.MediaPlayer で鳴らし、切り替え後は同じ状態の NicoMediaPlayer で鳴らすプレイヤーです。
 */
public class SwitchableNicoMediaPlayer implements NicoMediaPlayerItf {
    private final Context context;
    /**
     * Set to null at the switch. From then on nicoMediaPlayer is non-null, and each forwarding
     * method takes that branch.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private NicoMediaPlayer nicoMediaPlayer;
    /**
     * Passed only to a NicoMediaPlayer built after it is set; setting it later does not reach an
     * existing one.
     */
    private AudioDecodeBitExtender extender;
    private String dataSource;
    /**
     * True after a successful platform prepare; setDataSource and stop clear it. After the switch
     * it is not set again, because prepare returns early there.
     */
    private boolean prepared;
    private boolean looping;
    /**
     * Gains of 1.0 are applied to the new player even if setVolume was never called.
     */
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;

    public SwitchableNicoMediaPlayer(Context context) {
        this.context = context;
    }

    public void setAudioDecodeBitExtender(AudioDecodeBitExtender extender) {
        this.extender = extender;
    }

    /**
     * ミキサーへ移り、データソース、ループ、音量、再生位置、再生中かどうかを引き継ぎます。
     * ミキサーがない (null) 場合は Android の出力のままです。
     */
    public synchronized void switchMixer(AudioTrackOutput mixer) {
        if (mixer == null) {
            return;
        }
        boolean playing = mediaPlayer.isPlaying();
        // The position is read only from a prepared player; otherwise 0 is used and no seek
        // happens.
        int position = prepared ? mediaPlayer.getCurrentPosition() : 0;
        // Playing state and position are read first, because the released player can no longer
        // answer.
        mediaPlayer.release();
        mediaPlayer = null;
        nicoMediaPlayer = new NicoMediaPlayer(context, mixer, extender);
        // Looping and volume are set before the data source and prepare, the order a caller would
        // use.
        nicoMediaPlayer.setLooping(looping);
        nicoMediaPlayer.setVolume(leftVolume, rightVolume);
        if (dataSource != null) {
            nicoMediaPlayer.setDataSource(dataSource);
            // Only a source that had been prepared is prepared again; otherwise the new player
            // just gets the source and waits for the caller's prepare.
            if (prepared) {
                nicoMediaPlayer.prepare();
                // A player still at the start needs no seek, which would drop what is decoded.
                if (position > 0) {
                    nicoMediaPlayer.seekTo(position);
                }
                if (playing) {
                    nicoMediaPlayer.start();
                }
            }
        }
    }

    @Override
    public synchronized void setDataSource(String dataSource) {
        this.dataSource = dataSource;
        // A new source needs a new prepare, so the flag is cleared before either branch.
        prepared = false;
        if (nicoMediaPlayer != null) {
            nicoMediaPlayer.setDataSource(dataSource);
            return;
        }
        try {
            // reset returns the platform player to its idle state, so setDataSource is allowed
            // whatever state it was in.
            mediaPlayer.reset();
            // Absolute paths are opened as files; any other name is looked up in the app's assets.
            if (new File(dataSource).isAbsolute()) {
                mediaPlayer.setDataSource(dataSource);
            } else {
                AssetFileDescriptor fd = context.getAssets().openFd(dataSource);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // The descriptor is closed only after setDataSource has taken it.
                fd.close();
            }
        } catch (IOException e) {
            // Wrapped unchecked; dataSource is already stored and prepared is false at this point.
            throw new IllegalStateException("could not open " + dataSource, e);
        }
    }

    @Override
    public synchronized void prepare() {
        if (nicoMediaPlayer != null) {
            nicoMediaPlayer.prepare();
            return;
        }
        try {
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException e) {
            throw new IllegalStateException("could not prepare " + dataSource, e);
        }
    }

    @Override
    public synchronized void start() {
        if (nicoMediaPlayer != null) {
            nicoMediaPlayer.start();
        } else {
            mediaPlayer.start();
        }
    }

    @Override
    public synchronized void pause() {
        if (nicoMediaPlayer != null) {
            nicoMediaPlayer.pause();
        } else {
            mediaPlayer.pause();
        }
    }

    @Override
    public synchronized void stop() {
        // Stopping voids the prepare, so a later switch neither prepares again nor seeks.
        prepared = false;
        if (nicoMediaPlayer != null) {
            nicoMediaPlayer.stop();
        } else {
            mediaPlayer.stop();
        }
    }

    @Override
    public void release() {
        // Only the player release runs under this lock; the call after it must stay outside.
        synchronized (this) {
            if (nicoMediaPlayer != null) {
                nicoMediaPlayer.release();
            } else {
                mediaPlayer.release();
            }
        }
        // Outside this object's lock: AudioSystem.switchMixer holds its own lock while it takes
        // this one.
        AudioSystem.release(this);
    }

    @Override
    public synchronized void seekTo(int position) {
        if (nicoMediaPlayer != null) {
            nicoMediaPlayer.seekTo(position);
        } else {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public synchronized void setLooping(boolean looping) {
        // Stored so isLooping answers without asking either player and a switch can apply it
        // again.
        this.looping = looping;
        if (nicoMediaPlayer != null) {
            nicoMediaPlayer.setLooping(looping);
        } else {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public synchronized boolean isLooping() {
        return looping;
    }

    @Override
    public synchronized boolean isPlaying() {
        return nicoMediaPlayer != null ? nicoMediaPlayer.isPlaying() : mediaPlayer.isPlaying();
    }

    @Override
    public synchronized void setVolume(float leftGain, float rightGain) {
        leftVolume = leftGain;
        rightVolume = rightGain;
        if (nicoMediaPlayer != null) {
            nicoMediaPlayer.setVolume(leftGain, rightGain);
        } else {
            mediaPlayer.setVolume(leftGain, rightGain);
        }
    }
}
