/*
 * Drives a fake microphone through the app-wide audio mixer and checks both the mixed output and
 * the level that AudioLevelMonitor reports. Robolectric's AudioRecord source fills every read with
 * the current value of sample. The mixer receiver counts output buffers that carry that value. The
 * test thread then changes sample to move the level up and back down. The receiver is held
 * statically by AudioSystem, so tearDown must clear it before other tests run.
 */
package jp.solveren.android.sdk.domain.capture;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;
import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

/**
 * The microphone through the app-wide mixer; Robolectric's AudioRecord stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLevelMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Volatile because the recording thread reads it while the test thread sets it to 0.
     */
    private volatile short sample = 1000;
    private final AtomicInteger micFrames = new AtomicInteger();

    @After
    public void tearDown() {
        AudioSystem.setAudioMixerReceiver(null);
    }

    @Test
    public void microphoneReachesTheBroadcastMixAndItsLevelFollowsTheSamples() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                // A duplicate written with absolute puts fills the buffer without moving its
                // position. Each 16-bit sample, in native order, gets the current value, and the
                // full size is reported as read.
                ByteBuffer samples = buffer.duplicate().order(ByteOrder.nativeOrder());
                for (int i = 0; i < sizeInBytes / 2; i++) {
                    samples.putShort(i * 2, sample);
                }
                return sizeInBytes;
            }
        });
        AudioSystem.setAudioMixerReceiver(new AudioOutputListener() {
            @Override
            public void onAudioOutput(NativeBuffer output) {
                ByteBuffer bytes = ByteBuffer.allocate(output.getSize()).order(ByteOrder.nativeOrder());
                output.copyTo(bytes);
                // Only output whose shorts at byte offsets 8 and 10 both equal 1000 counts as
                // carrying the microphone.
                if (bytes.getShort(8) == 1000 && bytes.getShort(10) == 1000) {
                    micFrames.incrementAndGet();
                }
            }
        });
        assertTrue(AudioSystem.isMicrophoneSupported(context));
        AudioLevelMonitor monitor = new AudioLevelMonitor(context, 1.0f);
        monitor.setMicCaptureEnabled(true);
        monitor.start();

        // Gain 1 times 4 times an RMS of 1000: the level climbs toward 4000.
        awaitTrue(new Condition() {
            public boolean holds() {
                return micFrames.get() > 0 && monitor.getLevel() > 3990.0f;
            }
        });

        // The support check's own recorder leaves the live microphone in the mix.
        assertTrue(AudioSystem.isMicrophoneSupported(context));
        // Taken after the second support check, so the wait below proves that new mixed frames
        // still carry the microphone, not only earlier ones.
        final int seen = micFrames.get();
        awaitTrue(new Condition() {
            public boolean holds() {
                return micFrames.get() > seen;
            }
        });

        // With silent samples the RMS becomes 0, so the level must fall from about 4000 to below
        // 10.
        sample = 0;
        awaitTrue(new Condition() {
            public boolean holds() {
                return monitor.getLevel() < 10.0f;
            }
        });
        monitor.stop();
    }

    private interface Condition {
        boolean holds();
    }

    private static void awaitTrue(Condition condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 s. The final assert rechecks the condition, so a timeout
        // fails the test instead of returning quietly.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(condition.holds());
    }
}
