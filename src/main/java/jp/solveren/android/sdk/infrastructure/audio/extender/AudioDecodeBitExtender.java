package jp.solveren.android.sdk.infrastructure.audio.extender;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.solveren.android.sdk.infrastructure.audio.source.SourceFactory;

/**
 * 8 ビット PCM にデコードされた音声を、ミキサーが扱う 16 ビット PCM へ広げます。
 */
public class AudioDecodeBitExtender implements SourceFactory {

    public AudioDecodeBitExtender(Context context) {
    }

    /**
     * Java で広げるため、どの端末でも使えます。
     */
    public boolean isSupported() {
        return true;
    }

    /**
     * 形式が 8 ビット PCM のときだけ、符号なし 8 ビットを符号付き 16 ビット (端末のバイト順) にします。
     */
    @Override
    public ByteBuffer createSource(ByteBuffer decoded, MediaFormat format) {
        if (!format.containsKey(MediaFormat.KEY_PCM_ENCODING)
                || format.getInteger(MediaFormat.KEY_PCM_ENCODING) != AudioFormat.ENCODING_PCM_8BIT) {
            return decoded;
        }
        // A new buffer per chunk, because players share one extender across decode threads.
        ByteBuffer extended = ByteBuffer.allocate(decoded.remaining() * 2).order(ByteOrder.nativeOrder());
        for (int i = decoded.position(); i < decoded.limit(); i++) {
            // 0x80 is silence: 0x00 becomes -32768 and 0xFF becomes 32512.
            extended.putShort((short) (((decoded.get(i) & 0xFF) - 128) << 8));
        }
        ((Buffer) extended).flip();
        return extended;
    }
}
