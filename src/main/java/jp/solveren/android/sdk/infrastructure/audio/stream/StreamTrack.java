/*
 * Plays one decoded PCM buffer as a mixer client, handing it out block by block with optional
 * looping. prepare() loads data and format, resets playback and registers with the mixer, which
 * assigns a track number; the mixer then pulls data through getNextData(). pause() and release()
 * unregister and free the track, resume() registers again, and the state field decides which calls
 * take effect.
 */
package jp.solveren.android.sdk.infrastructure.audio.stream;

import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;
import jp.solveren.android.sdk.infrastructure.audio.mixer.MixerBase;
import jp.solveren.android.sdk.infrastructure.audio.mixer.MixerClient;

public final class StreamTrack implements MixerClient {
    private final MixerBase mixer;

    private MediaFormat format;
    private int sampleCount;
    private ByteBuffer audioData;

    /**
     * Absolute byte index of the next unread byte in audioData; the buffer's own position is not
     * used to track progress.
     */
    private int readOffset = 0;

    private int state;
    private float leftVolume;
    private float rightVolume;
    private float pitch;
    private int loopCount;
    private int loopIndex;
    private int channelMask;
    private int channelCount;
    private int sampleRate;
    private int frameCount;
    private int trackNo;

    public StreamTrack(MixerBase mixer) {
        this.mixer = mixer;
        this.trackNo = -1;
        this.state = PlaybackState.IDLE;
    }

    public final void release() {
        // Unregistering does nothing if the track was never registered or is already paused.
        this.mixer.unregisterClient(this);

        this.state = PlaybackState.RELEASED;
    }

    public final void setPitch(float pitch) {
        // A changed pitch takes effect on the next mix pass, when the mixer sees it differs from
        // the recorded one and rebuilds the track at the new rate.
        this.pitch = pitch;
    }

    public final void setVolume(float left, float right) {
        // The mixer's sink reapplies these volumes after every block it writes, so changes are
        // heard from the next block.
        this.leftVolume = left;
        this.rightVolume = right;
    }

    public final void setFrameCount(int frames) {
        this.frameCount = frames;
    }

    public final boolean prepare(DecodedAudio input, int sampleCount, float leftVolume, float rightVolume, int frameCount, int loopCount, float pitch) {
        this.audioData = input.getData();
        this.format = input.getFormat();

        this.channelCount = this.format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        this.sampleRate = this.format.getInteger(MediaFormat.KEY_SAMPLE_RATE);

        if (this.format.containsKey(MediaFormat.KEY_CHANNEL_MASK)) {
            this.channelMask = this.format.getInteger(MediaFormat.KEY_CHANNEL_MASK);
        } else {
            this.channelMask = -1;
        }

        this.sampleCount = sampleCount;
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        this.frameCount = frameCount;
        this.loopCount = loopCount;
        this.pitch = pitch;

        ((Buffer) this.audioData).position(0);
        // A track prepared again plays from the start and counts its loops afresh.
        this.readOffset = 0;
        this.loopIndex = 0;
        this.state = PlaybackState.ACTIVE;

        // Returns false when the mixer rejects the client, for example when it has no free track.
        return this.mixer.registerClient(this);
    }

    public final void pause() {
        if (this.state != PlaybackState.ACTIVE) {
            return;
        }

        // Unregistering releases the native track while readOffset and loopIndex are kept, so
        // resume() continues where playback stopped.
        this.mixer.unregisterClient(this);

        this.state = PlaybackState.PAUSED;
    }

    public final void setLoopCount(int count) {
        this.loopCount = count;
        this.loopIndex = 0;
    }

    public final boolean resume() {
        if (this.state != PlaybackState.PAUSED) {
            return false;
        }

        this.state = PlaybackState.ACTIVE;

        // State becomes ACTIVE first so the mixer's next pull finds the track active; on failure
        // it goes back to PAUSED.
        if (!this.mixer.registerClient(this)) {
            this.state = PlaybackState.PAUSED;

            return false;
        }

        return true;
    }

    public final int getSampleCount() {
        return this.sampleCount;
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    public final void unregister() {
        this.mixer.unregisterClient(this);
    }

    @Override
    public final int getChannelCount() {
        return this.channelCount;
    }

    @Override
    public final float getLeftVolume() {
        return this.leftVolume;
    }

    @Override
    public final void getNextData(int length, AudioBufferListener listener) {
        if (this.state != PlaybackState.ACTIVE) {
            return;
        }

        if (this.audioData == null) {
            return;
        }

        // Example for the loop rule below: with loopCount 2, loopIndex goes 0 to 1 to 2 at the
        // buffer's ends, so the data plays three times before finishing; loopCount 0 plays it
        // once.
        if (this.readOffset >= this.audioData.limit()) {
            // A loop count of -1 loops forever; otherwise restart until the count is used up.
            if (this.loopCount == -1 || (this.loopCount != 0 && this.loopIndex < this.loopCount)) {
                this.readOffset = 0;
                this.loopIndex++;
            } else {
                Logger.d("SoundStreamSuperLog", "finishing");

                // FINISHED makes isActive() false, so the mixer unregisters this client on its
                // next pass, and makes hasReachedEOS() true.
                this.state = PlaybackState.FINISHED;

                return;
            }
        }

        // Never reads past the end: with a 10000-byte limit, readOffset 9000 and a request of
        // 4096, only 1000 bytes are passed, and the listener also gets the 4096 requested.
        int readLength = Math.min(length, this.audioData.limit() - this.readOffset);

        listener.onAudioData(this.audioData, this.readOffset, readLength, length);

        this.readOffset += readLength;
    }

    @Override
    public final float getPitch() {
        return this.pitch;
    }

    @Override
    public final float getRightVolume() {
        return this.rightVolume;
    }

    @Override
    public final int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public final int getTrackNo() {
        return this.trackNo;
    }

    @Override
    public final boolean hasReachedEOS() {
        return this.state == PlaybackState.FINISHED;
    }

    @Override
    public final boolean isActive() {
        return this.state == PlaybackState.ACTIVE;
    }

    @Override
    public final void setTrackNo(int trackNo) {
        this.trackNo = trackNo;
    }

    private static final class PlaybackState {
        public static final int IDLE = 1;
        public static final int READY = 2;
        public static final int ACTIVE = 3;
        public static final int PAUSED = 4;
        public static final int RELEASED = 5;
        public static final int FINISHED = 6;

        private static final int[] VALUES = {
                IDLE,
                READY,
                ACTIVE,
                PAUSED,
                RELEASED,
                FINISHED,
        };

        protected PlaybackState() {
        }
    }
}
