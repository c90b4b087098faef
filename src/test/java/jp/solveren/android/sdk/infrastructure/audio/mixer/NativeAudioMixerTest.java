/*
 * Exercises NativeAudioMixer's mixing rules through MixerBase, one flush() per pass. The listener
 * from setUp copies the first 2048 samples (1024 stereo frames) of each playback and capture block
 * into the `playback` and `capture` arrays. sound() and pcm() build DecodedAudio from raw 16-bit
 * PCM, and play() prepares it on a new StreamTrack. assertFrame checks one interleaved frame. The
 * tests cover summing with clamping and master volume, rate conversion carried across passes, the
 * microphone input slot, re-preparing a track and a full track table.
 */
package jp.solveren.android.sdk.infrastructure.audio.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import jp.solveren.android.sdk.bindings.android.NicoAudioRecorder;
import jp.solveren.android.sdk.bindings.android.NicoMediaPlayer;
import jp.solveren.android.sdk.infrastructure.audio.stream.DecodedAudio;
import jp.solveren.android.sdk.infrastructure.audio.stream.StreamTrack;
import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

/**
 * The mixer's rules, one pass per flush() and no output thread.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAudioMixerTest {
    private final MixerBase mixer = new MixerBase(new NativeAudioMixer());
    /**
     * Sized for 1024 stereo frames; read throws if a block holds fewer samples.
     */
    private final short[] playback = new short[2048];
    private final short[] capture = new short[2048];

    @Before
    public void setUp() {
        mixer.addListener(new BufferListener() {
            @Override
            public void onPlaybackData(NativeBuffer buffer) {
                read(buffer, playback);
            }

            @Override
            public void onCaptureData(NativeBuffer buffer) {
                read(buffer, capture);
            }
        });
    }

    @Test
    public void tracksAreSummedWithTheirVolumesClampedAndScaledByTheMasterVolume() {
        // Mono goes to both sides, each with its own volume.
        play(sound(44100, 1, 4096, 20000, 20000), 1.0f, 0.5f, 1.0f);
        // Left: 20000 from the mono track plus 20000 is 40000, clamped to 32767. Right: 20000 ×
        // 0.5 plus -4000 is 6000.
        play(sound(44100, 2, 4096, 20000, -4000), 1.0f, 1.0f, 1.0f);

        mixer.flush();
        assertFrame(playback, 1, 32767, 6000);
        assertFrame(capture, 1, 32767, 6000);

        mixer.setMasterVolume(0.5f);
        mixer.flush();
        // At master 0.5 the left is 40000 × 0.5 = 20000 and the right 6000 × 0.5 = 3000, so the
        // clamp applies after the master volume. Clamping first would give 16383.
        assertFrame(playback, 1, 20000, 3000);
        assertFrame(capture, 1, 20000, 3000);
    }

    @Test
    public void otherRatesAreInterpolatedTo44100AcrossPasses() {
        short[] ramp = new short[1024];
        for (int i = 0; i < ramp.length; i++) {
            // A ramp of step 30; at half rate the interpolated output steps by 15.
            ramp[i] = (short) (30 * i);
        }
        play(new DecodedAudio(pcm(ramp), format(22050, 1)), 1.0f, 1.0f, 1.0f);

        // 22.05 kHz gives each frame twice the time, with the midpoints between; the mixer reads
        // one frame behind, so frame 2 of the output is frame 0 of the sound.
        short[] left = new short[2048];
        // Two passes of 1024 frames; the left channel is taken from the even indexes.
        for (int pass = 0; pass < 2; pass++) {
            mixer.flush();
            for (int i = 0; i < 1024; i++) {
                left[pass * 1024 + i] = playback[i * 2];
            }
        }
        for (int i = 2; i < 2048; i++) {
            // Frame 1024, the first of the second pass, must be 15 × 1022 = ramp[511], so
            // interpolation state carries over between passes without a jump.
            assertEquals("frame " + i, 15 * (i - 2), left[i]);
        }
    }

    @Test
    public void inputSlotReachesCaptureButNotPlaybackWithItsCurrentGain() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                ByteBuffer samples = buffer.duplicate().order(ByteOrder.nativeOrder());
                for (int i = 0; i < sizeInBytes / 2; i++) {
                    // Absolute puts on a duplicate fill the buffer without moving the caller's
                    // position.
                    samples.putShort(i * 2, (short) 1000);
                }
                return sizeInBytes;
            }
        });
        NicoAudioRecorder recorder = new NicoAudioRecorder(RuntimeEnvironment.getApplication(), mixer);
        recorder.start();

        mixer.flush();
        assertFrame(capture, 1, 1000, 1000);
        // The recorder's samples never reach playback.
        assertFrame(playback, 1, 0, 0);

        // A gain change while recording applies from the next pass: 0.8 is half the volume.
        recorder.setGain(0.8f);
        mixer.flush();
        mixer.flush();
        assertFrame(capture, 1, 500, 500);

        recorder.stop();
        // Two passes again before the check, as after the gain change.
        mixer.flush();
        mixer.flush();
        assertFrame(capture, 1, 0, 0);
    }

    @Test
    public void aTrackPreparedAgainPlaysFromTheStart() {
        DecodedAudio sound = sound(44100, 2, 1024, 1000, 1000);
        StreamTrack track = new StreamTrack(mixer);
        track.prepare(sound, 0, 1.0f, 1.0f, 0, 0, 1.0f);
        // The first pass plays it all, the second finishes it and the third frees its track.
        mixer.flush();
        mixer.flush();
        mixer.flush();

        // Re-prepares the same finished track with the same sound. Reading 1000 shows it restarted
        // from the beginning.
        track.prepare(sound, 0, 1.0f, 1.0f, 0, 0, 1.0f);
        mixer.flush();
        assertFrame(playback, 1, 1000, 1000);
    }

    @Test
    public void aPlayerTheMixerRefusesDoesNotReportPlaying() {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/full.raw"), format(44100, 1), new byte[4096]);
        // Allocates until the mixer returns a negative index, leaving no free track for the
        // player.
        while (mixer.mixer.allocateTrack() >= 0) {
        }
        NicoMediaPlayer player = new NicoMediaPlayer(RuntimeEnvironment.getApplication(), mixer, null);
        player.setDataSource("/full.raw");
        player.prepare();
        player.start();
        // start returns normally, yet the player must not report playing without a track.
        assertFalse(player.isPlaying());
        player.release();
    }

    private void play(DecodedAudio sound, float left, float right, float pitch) {
        StreamTrack track = new StreamTrack(mixer);
        track.prepare(sound, 0, left, right, 0, 0, pitch);
    }

    private static DecodedAudio sound(int rate, int channels, int frames, int first, int second) {
        short[] samples = new short[frames * channels];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (i % channels == 0 ? first : second);
        }
        return new DecodedAudio(pcm(samples), format(rate, channels));
    }

    private static ByteBuffer pcm(short[] samples) {
        ByteBuffer data = ByteBuffer.allocateDirect(samples.length * 2).order(ByteOrder.nativeOrder());
        // Written through a short view, so the buffer's own position stays 0 and all the PCM is
        // readable.
        data.asShortBuffer().put(samples);
        return data;
    }

    private static MediaFormat format(int rate, int channels) {
        return MediaFormat.createAudioFormat("audio/raw", rate, channels);
    }

    private static void read(NativeBuffer buffer, short[] into) {
        ByteBuffer bytes = ByteBuffer.allocate(buffer.getSize()).order(ByteOrder.nativeOrder());
        buffer.copyTo(bytes);
        // Makes the copied bytes readable from the start, up to the number copied.
        bytes.flip();
        bytes.asShortBuffer().get(into);
    }

    private static void assertFrame(short[] block, int frame, int left, int right) {
        // Frame f's left sample is at 2f and its right at 2f + 1.
        assertEquals(left, block[frame * 2]);
        assertEquals(right, block[frame * 2 + 1]);
    }
}
