/*
 * Plays short sounds through android.media.SoundPool until switchMixer receives a mixer, and from
 * then on through a NicoSoundPool that feeds that mixer. Callers only ever hold IDs handed out by
 * load. soundIds maps each of them to the ID in whichever pool plays now, and paths keeps each
 * source path so that switchMixer can reload every sound and repoint the map. Every public method
 * holds this object's lock while it touches the pools and picks its target by testing
 * nicoSoundPool, so a switch never lands in the middle of another call. Stream IDs from play pass
 * through untranslated.
 */
package jp.solveren.android.sdk.bindings.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.File;
import java.io.IOException;

import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;
import jp.solveren.android.sdk.infrastructure.audio.mixer.AudioTrackOutput;

/**
 * ミキサーへ切り替わるまでは android.media.SoundPool で鳴らし、切り替え後は NicoSoundPool で鳴らすプールです。
 * サウンドIDはこのプールのもので、切り替え時に読み込み済みの音は NicoSoundPool へ読み直します。
 * 切り替え前のストリームはそこで止まります。
 */
public class SwitchableNicoSoundPool implements NicoSoundPoolItf {
    private final Context context;
    private final int maxStreams;
    /**
     * Set until a switch with a non-null mixer, then null; from then on nicoSoundPool is the only
     * pool in use.
     */
    private SoundPool soundPool;
    private NicoSoundPool nicoSoundPool;
    /**
     * Entries are added by load and removed by unload, so switchMixer reloads exactly the sounds
     * still loaded.
     */
    private final SparseArray<String> paths = new SparseArray<String>();
    /**
     * This pool's sound ID to the ID in the pool that plays now.
     */
    private final SparseIntArray soundIds = new SparseIntArray();
    /**
     * Starts at 1 because SparseIntArray.get returns 0 for a missing key, so 0 never names a sound
     * of this pool; for example, the first two loads return 1 and 2 whatever IDs the inner pool
     * gave.
     */
    private int nextSoundId = 1;

    public SwitchableNicoSoundPool(Context context, int maxStreams) {
        this.context = context;
        this.maxStreams = maxStreams;
        // Uses the music stream type, so the device's media volume controls these sounds.
        this.soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * ミキサーがない (null) 場合は Android の出力のままです。
     */
    public synchronized void switchMixer(AudioTrackOutput mixer) {
        if (mixer == null) {
            return;
        }
        // Once soundPool is null, every later call routes to nicoSoundPool, because each method
        // tests that field first.
        soundPool.release();
        soundPool = null;
        nicoSoundPool = new NicoSoundPool(context, maxStreams, mixer);
        for (int i = 0; i < paths.size(); i++) {
            // Overwrites the mapping under the same key, so IDs that load returned earlier stay
            // valid; every sound is reloaded with priority 1, whatever priority it was first
            // loaded with.
            soundIds.put(paths.keyAt(i), nicoSoundPool.load(paths.valueAt(i), 1));
        }
    }

    @Override
    public synchronized int load(String path, int priority) {
        int id;
        if (nicoSoundPool != null) {
            id = nicoSoundPool.load(path, priority);
        } else if (new File(path).isAbsolute()) {
            id = soundPool.load(path, priority);
        } else {
            try {
                AssetFileDescriptor fd = context.getAssets().openFd(path);
                id = soundPool.load(fd, priority);
                fd.close();
            } catch (IOException e) {
                // A missing asset surfaces as an unchecked exception with the IOException as its
                // cause, and no ID is assigned.
                throw new IllegalStateException("could not open " + path, e);
            }
        }
        paths.put(nextSoundId, path);
        soundIds.put(nextSoundId, id);
        // The post-increment returns the ID just recorded and only then advances the counter for
        // the next load.
        return nextSoundId++;
    }

    @Override
    public synchronized int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        // An ID that was never loaded, or was unloaded, maps to 0 and is passed on as 0.
        int id = soundIds.get(soundID);
        return nicoSoundPool != null ? nicoSoundPool.play(id, leftVolume, rightVolume, priority, loop, rate)
                : soundPool.play(id, leftVolume, rightVolume, priority, loop, rate);
    }

    @Override
    public synchronized void pause(int streamID) {
        // streamID is the value that the current pool's play returned, since play does not
        // translate stream IDs.
        if (nicoSoundPool != null) {
            nicoSoundPool.pause(streamID);
        } else {
            soundPool.pause(streamID);
        }
    }

    @Override
    public synchronized void resume(int streamID) {
        if (nicoSoundPool != null) {
            nicoSoundPool.resume(streamID);
        } else {
            soundPool.resume(streamID);
        }
    }

    @Override
    public synchronized void stop(int streamID) {
        if (nicoSoundPool != null) {
            nicoSoundPool.stop(streamID);
        } else {
            soundPool.stop(streamID);
        }
    }

    @Override
    public synchronized void setVolume(int streamID, float leftVolume, float rightVolume) {
        if (nicoSoundPool != null) {
            nicoSoundPool.setVolume(streamID, leftVolume, rightVolume);
        } else {
            soundPool.setVolume(streamID, leftVolume, rightVolume);
        }
    }

    @Override
    public synchronized void setLoop(int streamID, int loop) {
        if (nicoSoundPool != null) {
            nicoSoundPool.setLoop(streamID, loop);
        } else {
            soundPool.setLoop(streamID, loop);
        }
    }

    @Override
    public synchronized void setRate(int streamID, float rate) {
        if (nicoSoundPool != null) {
            nicoSoundPool.setRate(streamID, rate);
        } else {
            soundPool.setRate(streamID, rate);
        }
    }

    @Override
    public synchronized boolean unload(int soundID) {
        // The inner ID is read before the mappings are removed; both mappings go even when the
        // inner unload returns false.
        int id = soundIds.get(soundID);
        paths.remove(soundID);
        soundIds.delete(soundID);
        return nicoSoundPool != null ? nicoSoundPool.unload(id) : soundPool.unload(id);
    }

    @Override
    public void release() {
        synchronized (this) {
            if (nicoSoundPool != null) {
                nicoSoundPool.release();
            } else {
                soundPool.release();
            }
        }
        // Outside this object's lock: AudioSystem.switchMixer holds its own lock while it takes
        // this one.
        AudioSystem.release(this);
    }
}
