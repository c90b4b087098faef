/*
 * Applies the volume to each chunk of mixed 16-bit PCM and passes a scaled copy to the
 * AudioEncoder, leaving the input untouched. setVolume may run on any thread, while onAudioOutput
 * reuses one direct buffer across calls; setAudioEncoder has to come before audio arrives.
 */
package jp.solveren.android.sdk.domain.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.solveren.android.sdk.domain.capture.AudioOutputListener;
import jp.solveren.android.sdk.domain.encoder.AudioEncoder;
import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;

/**
 * ミキサーが混ぜた音に音量を掛けて音声エンコーダーへ渡します。
 */
public final class VolumeControlImpl implements VolumeControl, AudioOutputListener {

    private AudioEncoder audioEncoder;
    private volatile float volume = 1.0f;
    /**
     * 音量を掛けた PCM。ミキサーのスレッドだけが使います。
     */
    private ByteBuffer scaled;

    @Override
    public void setAudioEncoder(AudioEncoder audioEncoder) {
        this.audioEncoder = audioEncoder;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    /**
     * 16 ビットの標本それぞれに音量を掛けます。
     */
    @Override
    public void onAudioOutput(NativeBuffer output) {
        if (scaled == null || scaled.capacity() < output.getSize()) {
            // The buffer only grows, for example when a larger chunk arrives; native order makes
            // getShort and putShort read samples in the platform's byte order.
            scaled = ByteBuffer.allocateDirect(output.getSize()).order(ByteOrder.nativeOrder());
        }
        scaled.clear();
        output.copyTo(scaled);
        scaled.flip();
        // The volume is read once, so a concurrent setVolume cannot change the gain partway
        // through a chunk.
        final float gain = volume;
        for (int i = 0; i + 1 < scaled.limit(); i += 2) {
            // The product is truncated toward zero: at gain 0.5, 1000 becomes 500 and -3 becomes
            // -1.
            scaled.putShort(i, (short) (scaled.getShort(i) * gain));
        }
        // The wrapped buffer is overwritten on the next call, so the encoder must be done with it
        // on return, as AudioEncoderImpl is once it has copied the data into codec input.
        audioEncoder.onAudioOutput(new NativeBuffer(scaled));
    }
}
