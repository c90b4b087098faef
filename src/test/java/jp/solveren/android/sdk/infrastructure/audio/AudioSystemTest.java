/*
 * Drives the app-wide AudioSystem end to end. A test switches the mixer on, registers a Frames
 * listener as the mixer's receiver and feeds audio through a media player, sound pool or
 * game-audio client, then counts output frames carrying an expected left/right sample pair.
 * addFile registers PCM with ShadowMediaExtractor under a path, and samples builds mono 16-bit
 * PCM. awaitStopped and Frames.await poll with timeouts because output arrives from the mixer's
 * own thread. tearDown clears the receiver so one test's listener does not count the next test's
 * output.
 */
package jp.solveren.android.sdk.infrastructure.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import jp.solveren.android.sdk.bindings.android.NicoMediaPlayerItf;
import jp.solveren.android.sdk.bindings.android.NicoSoundPoolItf;
import jp.solveren.android.sdk.bindings.unity.AudioListenerClient;
import jp.solveren.android.sdk.bindings.unity.FMODAudioClient;
import jp.solveren.android.sdk.domain.capture.AudioOutputListener;
import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

/**
 * What Unity calls, through the app-wide mixer and its output thread. Robolectric's AudioTrack is
 * the speaker, its MediaExtractor holds the files, and its MediaCodec passes the PCM through.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSystemTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AudioSystem.setAudioMixerReceiver(null);
    }

    @Test
    public void mediaPlayerDecodesAFileAndPlaysItThroughTheMixer() throws Exception {
        AudioSystem.switchMixer(context);
        assertEquals(AudioSystem.MixerState.ACTIVE, AudioSystem.getApplicationMixerState());
        // 2048 mono frames, each sample 1000.
        addFile("/bgm.raw", MediaFormat.createAudioFormat("audio/raw", 44100, 1), samples(2048, 1000));
        // Volumes of 0.5 and 0.25 turn a 1000 sample into 500 left and 250 right, so only frames
        // from this file match.
        Frames capture = new Frames(500, 250);
        AudioSystem.setAudioMixerReceiver(capture);
        final Frames speaker = new Frames(500, 250);
        // Also counts each block the mixer writes to the AudioTrack, so both the capture path and
        // the speaker path are checked.
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
                speaker.onAudioOutput(new NativeBuffer(ByteBuffer.wrap(data)));
            }
        });

        NicoMediaPlayerItf player = AudioSystem.createNicoMediaPlayer(context);
        player.setDataSource("/bgm.raw");
        player.prepare();
        player.setVolume(0.5f, 0.25f);
        player.start();
        // Mono reaches both sides, each with its volume, and every frame plays once.
        awaitStopped(player);
        // The sleep lets frames still on the output thread reach both listeners. An exact count of
        // 2048 then shows no frame was dropped or played twice.
        Thread.sleep(100);
        assertEquals(2048, capture.count.get());
        assertEquals(2048, speaker.count.get());
        player.release();
    }

    @Test
    public void eightBitOnlyModeWidensEightBitPcm() throws Exception {
        AudioSystem.switchMixer(context);
        AudioSystem.setAudio8bitOnly(true);
        try {
            MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 44100, 1);
            format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_8BIT);
            byte[] pcm = new byte[1024];
            // 8-bit PCM is unsigned with 128 as silence, so 0xC0 (192) is 64 above silence.
            // Widening by 8 bits gives 64 × 256 = 16384 on both sides, the pair Frames expects.
            Arrays.fill(pcm, (byte) 0xC0);
            addFile("/se8.raw", format, pcm);
            Frames capture = new Frames(16384, 16384);
            AudioSystem.setAudioMixerReceiver(capture);

            NicoMediaPlayerItf player = AudioSystem.createNicoMediaPlayer(context);
            player.setDataSource("/se8.raw");
            player.prepare();
            player.start();
            // 1024 one-byte mono samples are 1024 frames; await needs at least that many.
            capture.await(1024);
            player.release();
        } finally {
            // The 8-bit flag is global, so it is reset in finally and a failed assertion cannot
            // leave later tests in 8-bit mode.
            AudioSystem.setAudio8bitOnly(false);
        }
    }

    @Test
    public void soundPoolPlaysALoadedSoundWithItsLoops() throws Exception {
        AudioSystem.switchMixer(context);
        // 4000 bytes of alternating 300 and -300 shorts make 1000 stereo frames.
        ByteBuffer stereo = ByteBuffer.allocate(4000).order(ByteOrder.nativeOrder());
        while (stereo.hasRemaining()) {
            stereo.putShort((short) 300).putShort((short) -300);
        }
        addFile("/se.raw", MediaFormat.createAudioFormat("audio/raw", 44100, 2), stereo.array());
        Frames capture = new Frames(300, -300);
        AudioSystem.setAudioMixerReceiver(capture);

        NicoSoundPoolItf pool = AudioSystem.createNicoSoundPool(context, 2);
        pool.play(pool.load("/se.raw", 1), 1.0f, 1.0f, 1, 1, 1.0f);
        // One loop plays the 1000 frames twice.
        capture.await(2000);
        // Waits so that any extra frames would arrive; the exact count of 2000 then shows the
        // sound did not play a third time.
        Thread.sleep(100);
        assertEquals(2000, capture.count.get());
        pool.release();
    }

    @Test
    public void gameAudioFromUnityAndFmodIsMixedIntoTheBroadcast() throws Exception {
        AudioSystem.switchMixer(context);
        // The expected pair assumes float samples are scaled by 32767 and truncated: 0.25 gives
        // 8191 and 0.125 gives 4095. The mono stream adds the same value to both sides.
        Frames capture = new Frames(8191 + 4095, -8191 + 4095);
        AudioSystem.setAudioMixerReceiver(capture);
        AudioListenerClient unity = AudioSystem.createAudioListenerClient();
        FMODAudioClient fmod = AudioSystem.createFMODAudioClient();
        assertTrue(unity.start(44100, 2));
        assertTrue(fmod.start(44100, 1));

        // Despite its name, this holds interleaved stereo: 4096 frames of +0.25 on the left and
        // -0.25 on the right.
        float[] left = new float[4096 * 2];
        for (int i = 0; i < left.length; i++) {
            left[i] = i % 2 == 0 ? 0.25f : -0.25f;
        }
        float[] center = new float[4096];
        Arrays.fill(center, 0.125f);
        unity.write(left);
        fmod.write(center);
        // One matching frame is enough, since it can only match if both streams were mixed into
        // it.
        capture.await(1);
        unity.stop();
        fmod.stop();
    }

    @Test
    public void backgroundPausesTheOutputAndForegroundResumesIt() throws Exception {
        // A 0/0 pair counts silent frames, so output can be watched with nothing playing.
        Frames capture = new Frames(0, 0);
        AudioSystem.setAudioMixerReceiver(capture);
        capture.await(1);

        AudioSystem.onEnterBackground();
        long end = System.currentTimeMillis() + 3000;
        int seen;
        // Frames already in flight may still arrive after the call, so this waits, up to 3 s,
        // until the count holds still over 200 ms.
        do {
            seen = capture.count.get();
            Thread.sleep(200);
        } while (capture.count.get() != seen && System.currentTimeMillis() < end);
        Thread.sleep(200);
        // After a further 200 ms the count must still not have moved, showing output stopped.
        assertEquals(seen, capture.count.get());

        AudioSystem.onEnterForeground();
        // Any new frame after returning to the foreground shows the output resumed.
        capture.await(seen + 1);
    }

    private static void addFile(String path, MediaFormat format, byte[] pcm) {
        // The same path string later given to setDataSource or load finds this track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm);
    }

    private static byte[] samples(int count, int value) {
        // Two bytes per mono frame, in native order so Frames reads the shorts back as written.
        ByteBuffer pcm = ByteBuffer.allocate(count * 2).order(ByteOrder.nativeOrder());
        while (pcm.hasRemaining()) {
            pcm.putShort((short) value);
        }
        return pcm.array();
    }

    /**
     * Polls for up to 2 s; the assertion fails if the player is still playing by then.
     */
    private static void awaitStopped(NicoMediaPlayerItf player) throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (player.isPlaying() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(player.isPlaying());
    }

    /**
     * Counts the mixer's output frames that hold the given left and right samples.
     */
    static final class Frames implements AudioOutputListener {
        /**
         * Updated from the thread that delivers output and read by the test thread, hence atomic.
         */
        final AtomicInteger count = new AtomicInteger();
        private final short left;
        private final short right;

        Frames(int left, int right) {
            this.left = (short) left;
            this.right = (short) right;
        }

        @Override
        public void onAudioOutput(NativeBuffer output) {
            ByteBuffer bytes = ByteBuffer.allocate(output.getSize()).order(ByteOrder.nativeOrder());
            output.copyTo(bytes);
            // Each stereo frame is 4 bytes, two 16-bit samples. The i + 3 bound skips a trailing
            // partial frame.
            for (int i = 0; i + 3 < bytes.limit(); i += 4) {
                if (bytes.getShort(i) == left && bytes.getShort(i + 2) == right) {
                    count.incrementAndGet();
                }
            }
        }

        /**
         * Polls for up to 3 s and asserts at least the requested count, not an exact one.
         */
        void await(int frames) throws InterruptedException {
            long end = System.currentTimeMillis() + 3000;
            while (count.get() < frames && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertTrue(count.get() >= frames);
        }
    }
}
