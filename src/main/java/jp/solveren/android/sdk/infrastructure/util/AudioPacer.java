/*
 * Paces audio frames to real time at 44100 samples per second. Each pace call adds one frame's
 * samples and sleeps until the time elapsed since reset is within 3 ms of those samples' duration.
 */
package jp.solveren.android.sdk.infrastructure.util;

import jp.solveren.android.sdk.infrastructure.NativeUtil;

public final class AudioPacer {

    private long sampleCount;

    private final long sampleRate;

    private final long samplesPerFrame;

    private long startTime;

    public AudioPacer(int samplesPerFrame) {
        this.samplesPerFrame = samplesPerFrame;
        sampleRate = 44100L;
        reset();
    }

    public final void reset() {
        startTime = System.currentTimeMillis();
        sampleCount = 0L;
    }

    public final void pace() {
        sampleCount += samplesPerFrame;
        // With 1024 samples per frame, the first call targets 1024 / 44100 s, which is about 23
        // ms.
        long requiredTimestamp = (long) ((double) sampleCount / sampleRate * 1000.0D);
        long elapsedTime = System.currentTimeMillis() - startTime;
        while (requiredTimestamp - elapsedTime > 3L) {
            long sleepTime = requiredTimestamp - elapsedTime - 3L;
            NativeUtil.sleep(sleepTime);
            elapsedTime = System.currentTimeMillis() - startTime;
        }
    }

}
