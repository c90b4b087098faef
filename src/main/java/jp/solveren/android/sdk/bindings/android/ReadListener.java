package jp.solveren.android.sdk.bindings.android;

import java.nio.ByteBuffer;

import jp.solveren.android.sdk.infrastructure.audio.AudioBuffer;
import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;

/**
 * Forwards what the mixer drains from the ring buffer, and ends playback once the last frame has
 * been drained.
 */
final class ReadListener implements AudioBufferListener {
    private final NicoMediaPlayer player;

    ReadListener(NicoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onAudioData(ByteBuffer buffer, int offset, int length, int requested) {
        // The ring stays FULL after the last frame until it is reset, and otherwise is FULL only
        // with more unread bytes than its threshold, which is above any request. So a short drain
        // while FULL empties the last frame. The state is set first, so this chunk already goes to
        // the mixer as the end of the stream.
        if (length < requested && player.bufferState == AudioBuffer.BufferState.FULL) {
            player.state = NicoMediaPlayer.PlayerState.PLAYBACK_COMPLETE;
        }
        player.dataListener.onAudioData(buffer, offset, length, requested);
    }
}
