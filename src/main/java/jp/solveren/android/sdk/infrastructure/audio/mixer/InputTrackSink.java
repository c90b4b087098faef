package jp.solveren.android.sdk.infrastructure.audio.mixer;

import java.nio.ByteBuffer;

import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;

/**
 * Passes an input client's data to its mixer input slot.
 */
final class InputTrackSink implements AudioBufferListener {
    private final MixerBase owner;
    private final int inputCode;

    InputTrackSink(MixerBase owner, int inputCode) {
        this.owner = owner;
        this.inputCode = inputCode;
    }

    @Override
    public final void onAudioData(ByteBuffer buffer, int offset, int length, int requested) {
        // Like MixerTrackSink, volume is reapplied on every write, so a gain change after the
        // input was assigned takes effect on the next chunk.
        if (length > 0) {
            MixerClient client = owner.trackClients[inputCode];
            owner.mixer.writeInput(inputCode, buffer, offset, length);
            owner.mixer.setInputVolume(inputCode, client.getLeftVolume(), client.getRightVolume());
        }
    }
}
