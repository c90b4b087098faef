package jp.solveren.android.sdk.bindings.android;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;

/**
 * Pushes each decoded chunk into the player's ring buffer. At the end of the source a looping
 * player starts the source again; otherwise the chunk is pushed as the last frame.
 */
final class SourceListener implements AudioBufferListener {
    private final NicoMediaPlayer player;

    SourceListener(NicoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onAudioData(ByteBuffer buffer, int offset, int length, int requested) {
        ByteBuffer data = buffer.duplicate();
        ((Buffer) data).limit(offset + length);
        ((Buffer) data).position(offset);
        boolean lastFrame = player.source.hasReachedEnd();
        if (lastFrame && player.looping) {
            player.source.seekTo(0);
            lastFrame = false;
        }
        player.decoder.pushBuffer(data, lastFrame);
    }
}
