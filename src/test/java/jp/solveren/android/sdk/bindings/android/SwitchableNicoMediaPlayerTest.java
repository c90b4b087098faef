/*
 * Checks that a SwitchableNicoMediaPlayer and a SwitchableNicoSoundPool, created before
 * switchMixer is called, send their audio through an AudioTrackOutput mixer after it. The player
 * is also started before the switch. Robolectric's media shadows are given the same constant PCM
 * signal for two paths. The mixer's listener counts output buffers whose sampled value shows the
 * player's share, the pool's share or both. The test polls for up to three seconds until both
 * counters are non-zero.
 */
package jp.solveren.android.sdk.bindings.android;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.solveren.android.sdk.domain.capture.AudioOutputListener;
import jp.solveren.android.sdk.infrastructure.audio.mixer.AudioTrackOutput;
import jp.solveren.android.sdk.infrastructure.audio.mixer.NativeAudioMixer;
import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

/**
 * Players and pools made before the switch go on through the mixer after it.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchableNicoMediaPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Atomic because the listener may run on a thread other than the test thread, which polls
     * these counters.
     */
    private final AtomicInteger playerFrames = new AtomicInteger();
    private final AtomicInteger poolFrames = new AtomicInteger();

    @Test
    public void playerAndPoolMadeBeforeTheSwitchPlayThroughTheMixerAfterIt() throws Exception {
        // 88200 bytes of 16-bit samples is one second of mono sound at 44100 Hz. Every sample is
        // 1000, written in native order, the same order the listener reads with.
        ByteBuffer pcm = ByteBuffer.allocate(88200).order(ByteOrder.nativeOrder());
        while (pcm.hasRemaining()) {
            pcm.putShort((short) 1000);
        }
        for (String path : new String[] {"/bgm.raw", "/se.raw"}) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                    MediaFormat.createAudioFormat("audio/raw", 44100, 1), pcm.array());
            // A MediaInfo with a 1000 ms duration and no preparation delay lets prepare return at
            // once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        AudioTrackOutput mixer = new AudioTrackOutput(new NativeAudioMixer());
        mixer.setListener(new AudioOutputListener() {
            @Override
            public void onAudioOutput(NativeBuffer output) {
                // Copies the native buffer into a heap ByteBuffer of the same size so samples can
                // be read with getShort.
                ByteBuffer bytes = ByteBuffer.allocate(output.getSize()).order(ByteOrder.nativeOrder());
                output.copyTo(bytes);
                // The player adds 500 and the pool 250.
                short left = bytes.getShort(8);
                // Offset 8 is the fifth 16-bit sample. With the signal at 1000, volume 0.5 gives
                // 500 and volume 0.25 gives 250. A value of 750 means both were mixed into the
                // same sample, so it counts for both sources.
                if (left == 500 || left == 750) {
                    playerFrames.incrementAndGet();
                }
                if (left == 250 || left == 750) {
                    poolFrames.incrementAndGet();
                }
            }
        });

        SwitchableNicoMediaPlayer player = new SwitchableNicoMediaPlayer(context);
        player.setDataSource("/bgm.raw");
        player.prepare();
        // This volume is set before the switch; the listener's check for 500 holds only if the
        // volume still applies after it.
        player.setVolume(0.5f, 0.5f);
        player.start();
        SwitchableNicoSoundPool pool = new SwitchableNicoSoundPool(context, 2);
        int sound = pool.load("/se.raw", 1);
        assertTrue(player.isPlaying());

        // Switching an already playing player is the case under test. The pool plays only after
        // its own switch, at volume 0.25.
        player.switchMixer(mixer);
        pool.switchMixer(mixer);
        pool.play(sound, 0.25f, 0.25f, 1, 0, 1.0f);
        long end = System.currentTimeMillis() + 3000;
        // The loop ends as soon as both sources have shown up in the output, or after three
        // seconds; the assertion below then fails if either count is still zero.
        while ((playerFrames.get() == 0 || poolFrames.get() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The switch must not stop the player.
        assertTrue(player.isPlaying());
        assertTrue(playerFrames.get() > 0 && poolFrames.get() > 0);
        player.release();
        pool.release();
    }
}
