package jp.solveren.android.sdk.bindings.android;

import jp.solveren.android.sdk.infrastructure.audio.AudioBuffer;
import jp.solveren.android.sdk.infrastructure.audio.source.MediaSource;

/**
 * The decode thread of one prepare(): it makes the player's ring buffer and keeps it filled until
 * that source is stopped.
 */
final class DecodeTask implements Runnable {
    /**
     * About 0.75 s of 44.1 kHz stereo. The threshold stays above the largest request of a pass
     * (4460 bytes at 48 kHz stereo), and the rest leaves room for the largest decoded chunk.
     */
    private static final int CAPACITY = 131072;
    private static final int THRESHOLD = 32768;

    private final NicoMediaPlayer player;
    private final MediaSource source;

    DecodeTask(NicoMediaPlayer player) {
        this.player = player;
        // Taken here, because the thread may run before prepare() has set PREPARED.
        this.source = player.source;
    }

    @Override
    public final void run() {
        player.decoder = new AudioBuffer(CAPACITY, THRESHOLD, player);
        while (!source.isStopped()) {
            NicoMediaPlayer.fillBuffer(player);
        }
    }
}
