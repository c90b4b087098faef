/*
 * Decodes the first audio track of a file or asset, one step per read call. open must come first:
 * it picks the track and starts a MediaCodec decoder. Each read feeds at most one compressed
 * sample and takes out at most one decoded buffer. It copies that buffer into a reused direct
 * chunk, passes it through the optional SourceFactory, and hands it to the listener. seekTo
 * flushes the decoder and clears the end flags so reading resumes. stop releases everything. read,
 * seekTo and stop share the object lock, while the end and stop flags are volatile so other
 * threads can poll them without it.
 */
package jp.solveren.android.sdk.infrastructure.audio.source;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.solveren.android.sdk.infrastructure.audio.AudioBufferListener;

/**
 * ファイルまたはアセットの音声を MediaExtractor と MediaCodec でデコードし、16 ビット PCM を一塊ずつ渡します。
 * 読み込み、シーク、停止はこのオブジェクトで同期します。
 */
public class MediaSource {
    /**
     * Each dequeue waits up to 10 ms, so one read can block for about 20 ms.
     */
    private static final long TIMEOUT_US = 10000L;

    private final Context context;
    private final String dataSource;
    private final SourceFactory factory;
    /**
     * Reused across reads; dequeueOutputBuffer fills it with the offset, size and flags of the
     * current buffer.
     */
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaExtractor extractor;
    private MediaCodec codec;
    private MediaFormat format;
    /**
     * Grown when a larger output arrives and never shrunk. When no factory replaces it, the buffer
     * the listener receives is this chunk and is refilled on the next read.
     */
    private ByteBuffer chunk;
    /**
     * Once end-of-stream is queued, no more input is fed until seekTo clears this.
     */
    private boolean inputEnded;
    private volatile boolean ended;
    private volatile boolean stopped;

    /**
     * @param dataSource 絶対パスならファイル、それ以外はアセット名
     * @param factory デコードした PCM を変換するもの。null なら変換しません
     */
    public MediaSource(Context context, String dataSource, SourceFactory factory) {
        this.context = context;
        this.dataSource = dataSource;
        this.factory = factory;
    }

    /**
     * 最初の音声トラックのデコードを始めます。
     *
     * @throws IllegalStateException 開けない、またはデコーダーがない場合
     */
    public void open() {
        try {
            extractor = new MediaExtractor();
            // Only an absolute path is opened as a file; any relative name is looked up in the
            // app's assets.
            if (new File(dataSource).isAbsolute()) {
                extractor.setDataSource(dataSource);
            } else {
                // AssetManager.openFd throws for compressed assets, which ends up as the
                // IllegalStateException below.
                AssetFileDescriptor fd = context.getAssets().openFd(dataSource);
                extractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            }
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    break;
                }
            }
            // The decoder is chosen by the MIME type of the selected track's format.
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
        } catch (IOException e) {
            throw new IllegalStateException("could not open " + dataSource, e);
        }
    }

    /**
     * @return sample-rate と channel-count を持つ、トラックの形式
     */
    public MediaFormat getFormat() {
        return format;
    }

    /**
     * 最後の塊を渡し終えたか、停止していれば true です。
     */
    public boolean hasReachedEnd() {
        return ended;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * デコーダーへ一つ入れ、出てきた塊があれば一つ listener へ渡します。最後の塊は長さ 0 のこともあります。
     */
    public synchronized void read(AudioBufferListener listener) {
        if (!inputEnded) {
            int input = codec.dequeueInputBuffer(TIMEOUT_US);
            if (input >= 0) {
                int size = extractor.readSampleData(codec.getInputBuffers()[input], 0);
                // A negative size means the extractor has no more samples.
                if (size < 0) {
                    // An empty buffer flagged end-of-stream lets the decoder drain and mark its
                    // last output buffer with the same flag.
                    codec.queueInputBuffer(input, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEnded = true;
                } else {
                    codec.queueInputBuffer(input, 0, size, extractor.getSampleTime(), 0);
                    extractor.advance();
                }
            }
        }
        // Output is dequeued even when no input was fed, so draining continues after input has
        // ended. Negative results such as try-again or format changes pass nothing to the
        // listener.
        int output = codec.dequeueOutputBuffer(info, TIMEOUT_US);
        if (output >= 0) {
            // Copied out and released first, so the listener may seek from inside the call.
            ByteBuffer data = codec.getOutputBuffers()[output].duplicate();
            ((Buffer) data).limit(info.offset + info.size);
            ((Buffer) data).position(info.offset);
            if (chunk == null || chunk.capacity() < info.size) {
                chunk = ByteBuffer.allocateDirect(info.size).order(ByteOrder.nativeOrder());
            }
            ((Buffer) chunk).clear();
            chunk.put(data);
            ((Buffer) chunk).flip();
            // Released before the listener runs, so a seekTo from inside the listener's call does
            // not flush a buffer still held here.
            codec.releaseOutputBuffer(output, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                // Set before the listener call, so the listener already sees hasReachedEnd as true
                // while handling the last chunk.
                ended = true;
            }
            ByteBuffer pcm = factory == null ? chunk : factory.createSource(chunk, format);
            // Offset and length come from the returned buffer's own position and remaining, and
            // requested is set to the same length.
            listener.onAudioData(pcm, pcm.position(), pcm.remaining(), pcm.remaining());
        }
    }

    public synchronized void seekTo(int positionMs) {
        // Milliseconds become microseconds. Seeking to the previous sync sample can start decoding
        // a little before the requested time.
        extractor.seekTo(positionMs * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        codec.flush();
        // Both flags are cleared, so a source that reached its end can be rewound and read again.
        inputEnded = false;
        ended = false;
    }

    /**
     * デコーダーを解放します。その後は終端に達したものとして扱われます。
     */
    public synchronized void stop() {
        // Flags are set first so pollers stop treating the source as live. After this, codec and
        // extractor are released, so read and seekTo must not be called.
        stopped = true;
        ended = true;
        codec.stop();
        codec.release();
        extractor.release();
    }
}
