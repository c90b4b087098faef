/*
 * Plays short sounds through an AudioTrackOutput mixer. load decodes a whole file on the calling
 * thread into a direct ByteBuffer and stores it under a growing sound ID. play wraps that data in
 * a new StreamTrack under a growing stream ID. Before that it drops finished tracks and evicts one
 * if maxStreams are still live. Every method is synchronized on the pool, so both SparseArrays are
 * touched only under that lock.
 */
package jp.solveren.android.sdk.bindings.android;

import android.content.Context;
import android.media.MediaFormat;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;
import jp.solveren.android.sdk.infrastructure.audio.mixer.AudioTrackOutput;
import jp.solveren.android.sdk.infrastructure.audio.source.MediaSource;
import jp.solveren.android.sdk.infrastructure.audio.stream.DecodedAudio;
import jp.solveren.android.sdk.infrastructure.audio.stream.StreamTrack;

/**
 * 効果音をミキサーで鳴らすプールです。音は読み込み時に丸ごとデコードし、再生ごとに一つの StreamTrack で鳴らします。
 */
public class NicoSoundPool implements NicoSoundPoolItf {
    private final Context context;
    private final int maxStreams;
    private final AudioTrackOutput mixer;
    /**
     * Decoded sounds by sound ID; an entry stays until unload or release.
     */
    private final SparseArray<DecodedAudio> sounds = new SparseArray<DecodedAudio>();
    /**
     * Live tracks by stream ID. SparseArray keeps its keys sorted and stream IDs only grow, so
     * index 0 holds the oldest stream.
     */
    private final SparseArray<StreamTrack> streams = new SparseArray<StreamTrack>();
    /**
     * Both counters start at 1, leaving 0 free to mean failure from play.
     */
    private int nextSoundId = 1;
    private int nextStreamId = 1;

    public NicoSoundPool(Context context, int maxStreams, AudioTrackOutput mixer) {
        this.context = context;
        this.maxStreams = maxStreams;
        this.mixer = mixer;
    }

    /**
     * 呼び出したスレッドでデコードし終えてから戻ります。
     */
    @Override
    public synchronized int load(String path, int priority) {
        MediaSource source = new MediaSource(context, path, null);
        source.open();
        SoundReader reader = new SoundReader();
        // Each read passes decoded chunks to SoundReader until the source reports its end.
        while (!source.hasReachedEnd()) {
            source.read(reader);
        }
        source.stop();
        byte[] pcm = reader.bytes.toByteArray();
        // Copied into a direct buffer and flipped, so position is 0 and limit is the byte count
        // that play divides into frames.
        ByteBuffer data = ByteBuffer.allocateDirect(pcm.length);
        data.put(pcm);
        ((Buffer) data).flip();
        sounds.put(nextSoundId, new DecodedAudio(data, source.getFormat()));
        return nextSoundId++;
    }

    @Override
    public synchronized int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        DecodedAudio sound = sounds.get(soundID);
        if (sound == null) {
            // An unknown or unloaded sound ID returns 0 and plays nothing.
            return 0;
        }
        // Finished streams are dropped; when the pool is still full, the oldest stream stops.
        for (int i = streams.size() - 1; i >= 0; i--) {
            // Walking backwards keeps the remaining indices valid while entries are removed.
            if (streams.valueAt(i).hasReachedEOS()) {
                streams.removeAt(i);
            }
        }
        // With maxStreams 4 and four unfinished tracks, the track at index 0, which has the lowest
        // stream ID, is released and removed.
        if (streams.size() >= maxStreams) {
            streams.valueAt(0).release();
            streams.removeAt(0);
        }
        int channelCount = sound.getFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // Frames assume 2 bytes per sample per channel. For example, 88200 bytes of stereo gives
        // 88200 / 4 = 22050 frames, so 44100 samples are passed to prepare.
        int frames = sound.getData().limit() / (2 * channelCount);
        StreamTrack track = new StreamTrack(mixer);
        // A track that fails to prepare is not stored, and the stream ID counter is not advanced.
        // A stream evicted just above stays gone.
        if (!track.prepare(sound, frames * channelCount, leftVolume, rightVolume, frames, loop, rate)) {
            return 0;
        }
        streams.put(nextStreamId, track);
        return nextStreamId++;
    }

    @Override
    public synchronized void pause(int streamID) {
        // In this and the other per-stream methods, an unknown, stopped or evicted stream ID is
        // ignored.
        StreamTrack track = streams.get(streamID);
        if (track != null) {
            track.pause();
        }
    }

    @Override
    public synchronized void resume(int streamID) {
        StreamTrack track = streams.get(streamID);
        if (track != null) {
            track.resume();
        }
    }

    @Override
    public synchronized void stop(int streamID) {
        StreamTrack track = streams.get(streamID);
        if (track != null) {
            // Stopping releases the track and forgets its ID, so later calls with that ID do
            // nothing.
            track.release();
            streams.remove(streamID);
        }
    }

    @Override
    public synchronized void setVolume(int streamID, float leftVolume, float rightVolume) {
        StreamTrack track = streams.get(streamID);
        if (track != null) {
            track.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public synchronized void setLoop(int streamID, int loop) {
        StreamTrack track = streams.get(streamID);
        if (track != null) {
            track.setLoopCount(loop);
        }
    }

    @Override
    public synchronized void setRate(int streamID, float rate) {
        StreamTrack track = streams.get(streamID);
        if (track != null) {
            // The rate is applied to the track as pitch.
            track.setPitch(rate);
        }
    }

    @Override
    public synchronized boolean unload(int soundID) {
        // Reports whether the ID was loaded before it is removed.
        boolean loaded = sounds.get(soundID) != null;
        sounds.remove(soundID);
        return loaded;
    }

    @Override
    public synchronized void release() {
        // Releases every live track, then empties both maps. The ID counters keep counting, so new
        // IDs do not reuse earlier ones.
        for (int i = 0; i < streams.size(); i++) {
            streams.valueAt(i).release();
        }
        streams.clear();
        sounds.clear();
    }

    /**
     * Collects every decoded chunk of one sound.
     */
    private static final class SoundReader implements AudioBufferListener {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        @Override
        public final void onAudioData(ByteBuffer buffer, int offset, int length, int requested) {
            // Reads from a duplicate, so the caller's buffer position is not moved; bytes from
            // offset to offset + length are copied.
            byte[] chunk = new byte[length];
            ByteBuffer data = buffer.duplicate();
            ((Buffer) data).position(offset);
            data.get(chunk);
            bytes.write(chunk, 0, length);
        }
    }
}
