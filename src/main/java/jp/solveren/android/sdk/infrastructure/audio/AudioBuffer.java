/*
 * Keeps audio bytes in a single direct ByteBuffer that one side fills and another drains, flipping
 * it between a write view and a read view on demand. In FILL mode position is the write point and
 * limit is capacity; in DRAIN mode position is the read point and limit is the write point, while
 * savedReadPosition keeps the read point during filling. Every access to the buffer happens under
 * its monitor, and a notify from pushSource wakes a short wait in drainTo. A FULL state, reported
 * to the listener, makes pushes skip until draining brings the unread amount down to the
 * threshold.
 */
package jp.solveren.android.sdk.infrastructure.audio;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.memory.MemorySource;

/**
 * リングバッファー。
 * 
 */
public class AudioBuffer {
    private static final String TAG = AudioBuffer.class.getSimpleName();

    private final BufferStateListener listener;
    /**
     * Unread byte count above which a push marks the buffer FULL; draining to this count or below
     * returns it to NORMAL unless the last frame was pushed.
     */
    private final int threshold;
    private volatile ByteBuffer buffer;
    /**
     * Set by each accepted push; while true, drainBytes never returns the state to NORMAL, so
     * after a last frame every push is skipped until reset.
     */
    private volatile boolean lastFrame;
    private volatile int mode = BufferMode.FILL;
    private final ByteBufferSource sourceAdapter = new ByteBufferSource();
    private volatile int savedReadPosition = 0;
    private volatile int bufferState = BufferState.NORMAL;

    public AudioBuffer(int capacity, int threshold, BufferStateListener listener) {
        this.threshold = threshold;
        this.listener = listener;
        this.buffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
        // 書き込み状態にセット
        ((Buffer) this.buffer).clear();
        Logger.i(TAG, "created Audiobuffer cap=" + capacity + " threashold=" + threshold);
    }

    /**
     * 読み込みモードに切り替え、読み出し可能なバイト数を取得します。
     * 
     * @return バッファに保持されているバイト数
     */
    public final int available() {
        synchronized (this.buffer) {
            switchMode(BufferMode.DRAIN);
            return this.buffer.remaining();
        }
    }

    /**
     * 読み込みモード。指定したバイト数ぶんを指定したリスナーに転送します。
     * 
     * @param byteSize 転送を要求するバイト数
     * @param listener 転送先
     */
    public final int drainBytes(int byteSize, AudioBufferListener listener) {
        synchronized (this.buffer) {
            switchMode(BufferMode.DRAIN);
            int position = this.buffer.position();
            int remaining = this.buffer.remaining();
            // Example: with 8 unread bytes, a request of 10 hands over 8 and returns 8, while a
            // request of 5 hands over 5, advances the read point by 5 and returns 5.
            boolean lastDrain = byteSize >= remaining; // 要求サイズに満たない＝最後の転送(全移送)
            if (lastDrain) {
                listener.onAudioData(this.buffer, position, remaining, byteSize);
                ((Buffer) this.buffer).position(0);
                ((Buffer) this.buffer).limit(0); // リングなのでゼロリセットする
                // Zero position and limit plus a zero saved read point mean the next switch to
                // FILL starts writing at index 0, reusing the whole buffer without compaction.
                this.savedReadPosition = 0;
            } else {
                listener.onAudioData(this.buffer, position, byteSize, byteSize);
                ((Buffer) this.buffer).position(position + byteSize);
            }
            // 吐き出し完了時に閾値以下の場合は通常状態へ
            if (!lastFrame && this.buffer.remaining() <= threshold) {
                this.bufferState = BufferState.NORMAL;
                this.listener.onBufferStateChange(this.bufferState);
            }
            return lastDrain ? remaining : byteSize; // byteSizeに満たない場合は、全部使ったとみなす
        }
    }

    /**
     * 書き込みモード。バッファを追加します。投入可能な場合は引数のバッファの内容をリングバッファにコピーします。
     * FULLの場合はコピーせずスキップします。
     * 
     * @param buffer 追加するデータ
     * @return 投入された場合のデータ長。スキップされた場合は0
     */
    public final int pushBuffer(ByteBuffer buffer, boolean lastFrame) {
        return pushSource(sourceAdapter.setBuffer(buffer), lastFrame);
    }

    /**
     * 読み込みモード。ローカルのバッファを指定したリスナーに転送します。
     * 
     * @param listener 転送先
     */
    public final int drainTo(AudioBufferListener listener) {
        synchronized (this.buffer) {
            switchMode(BufferMode.DRAIN);
            if (this.buffer.remaining() > 0) {
                // 残バイトがあるなら直ちに通知
                return drainBytes(this.buffer.remaining(), listener);
            } else {
                // エンプティで戻された場合は、次の更新通知を待機
                try {
                    // wait releases the monitor for up to 10 ms so pushSource can add data and
                    // notify; an interrupt is swallowed and the method simply rechecks, returning
                    // 0 if nothing arrived.
                    this.buffer.wait(10);
                } catch (InterruptedException ie) {
                }
                // 通知後再度読み込み
                switchMode(BufferMode.DRAIN);
                return this.buffer.remaining() > 0 ? drainBytes(this.buffer.remaining(), listener) : 0;
            }
        }
    }

    /**
     * 書き込みモード。バッファを追加します。投入可能な場合は引数のバッファの内容をリングバッファにコピーします。
     * FULLの場合はコピーせずスキップします。
     * 
     * @param buffer 追加するデータ
     * @return 投入された場合のデータ長。スキップされた場合は0
     */
    public final int pushSource(MemorySource buffer,
            boolean lastFrame) {
        synchronized (this.buffer) {
            // フル状態ならスキップ
            if (bufferState == BufferState.FULL) {
                // A push while FULL is dropped whole, not partially copied, and the caller sees 0.
                Logger.postReleaseWarn("buffer full.");
                return 0;
            }
            this.lastFrame = lastFrame;
            if (lastFrame) {
                Logger.d(TAG, "last frame pushed.");
            }
            switchMode(BufferMode.FILL);
            int capacity = this.buffer.capacity();
            int remaining = this.buffer.remaining();
            int dataSize = buffer.getSize();
            // Example: capacity 100, read point 60, write point 90, 20 new bytes: only 10 are
            // free, so compaction moves the 30 unread bytes to the front, leaving 70 free from
            // position 30.
            if (remaining < dataSize) {
                // 空きが足りない場合はコンパクションする
                int position = this.buffer.position();
                ((Buffer) this.buffer).position(this.savedReadPosition);
                ((Buffer) this.buffer).limit(position);
                this.buffer.compact(); // 未読データを先頭へ詰める
                this.savedReadPosition = 0;
                remaining = this.buffer.remaining(); // 書き込める幅が広がったのでここで改めて取得
                if (remaining < dataSize) {
                    Logger.postReleaseWarn(StringUtil.format(
                            "buffer shortage. AudioBuffer capacity: %d, remaining: %d, passed: %d",
                            capacity, remaining, dataSize));
                    return 0;
                }
            }
            // For a ByteBuffer pushed through pushBuffer, put advances that buffer's position past
            // the copied bytes.
            buffer.copyTo(this.buffer);
            // pass the content to drainTo method
            switchMode(BufferMode.DRAIN);
            // 残りが閾値を超えたら満杯扱い
            remaining = this.buffer.remaining();
            // The switch to DRAIN above makes remaining the unread count, which is what the
            // threshold is compared against.
            if (lastFrame || remaining > threshold) {
                this.bufferState = BufferState.FULL;
                listener.onBufferStateChange(this.bufferState);
            }
            this.buffer.notify(); // drainToを待たせていれば再開させる
            return dataSize;
        }
    }

    /**
     * バッファをリセットします。
     */
    public final void reset() {
        synchronized (this.buffer) {
            ((Buffer) this.buffer).clear();
            this.savedReadPosition = 0;
            this.mode = BufferMode.FILL;
            this.bufferState = BufferState.NORMAL;
            this.lastFrame = false;
            this.listener.onBufferStateChange(this.bufferState);
        }
    }

    /**
     * Converts between the two views without moving data, and does nothing when already in the
     * requested mode. DRAIN to FILL saves the read point and resumes writing at the old limit;
     * FILL to DRAIN makes the write point the limit and restores the saved read point. Example:
     * after writing 30 bytes from 0, draining gives position 0 and limit 30; reading 10 then
     * refilling saves 10 and resumes writing at 30.
     */
    private void switchMode(int mode) {
        if (this.mode != mode) {
            if (this.mode == BufferMode.DRAIN) {
                // 書き込みモードに切り替え
                this.savedReadPosition = this.buffer.position();
                int writePosition = this.buffer.limit();
                ((Buffer) this.buffer).flip();
                ((Buffer) this.buffer).limit(this.buffer.capacity());
                ((Buffer) this.buffer).position(writePosition);
            } else {
                // 読み取りモードに切り替え
                int currentPosition = this.buffer.position();
                ((Buffer) this.buffer).flip();
                ((Buffer) this.buffer).limit(currentPosition);
                ((Buffer) this.buffer).position(this.savedReadPosition);
            }
            this.mode = mode;
        }
    }

    private static final class BufferMode {

        public static final int FILL = 1;
        public static final int DRAIN = 2;
        private static final int[] VALUES = new int[] { FILL, DRAIN };

        protected BufferMode() {
        }
    }

    /**
     * Adapts a ByteBuffer to MemorySource; a null buffer counts as zero bytes and copies nothing,
     * so such a push returns 0.
     */
    private final class ByteBufferSource implements MemorySource {
        private ByteBuffer buffer;

        public final MemorySource setBuffer(ByteBuffer buffer) {
            this.buffer = buffer;
            return this;
        }

        @Override
        public final void copyTo(ByteBuffer destination) {
            if (this.buffer != null) {
                destination.put(this.buffer);
            }
        }

        @Override
        public final int getSize() {
            return this.buffer == null ? 0 : this.buffer.remaining();
        }
    }

    public static final class BufferState {

        public static final int FULL = 1;
        public static final int NORMAL = 2;
        private static final int[] VALUES = new int[] { FULL, NORMAL };

        protected BufferState() {
        }
    }

    public interface BufferStateListener {
        void onBufferStateChange(int state);
    }
}
