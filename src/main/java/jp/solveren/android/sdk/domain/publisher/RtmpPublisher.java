/*
 * Publishes live audio and video over RTMP. Connect starts a Session on its own thread. The
 * session does the handshake, sends connect, createStream and publish as AMF0 commands built by
 * amf and chunk, and reads the replies with ChunkReader. Once publishing, sendAudio and sendVideo
 * turn FLV tag bodies into chunked messages and queue them on the session, and the session thread
 * writes the queue to the socket while reporting the backlog as a Status. Listener callbacks all
 * run on the session thread, and onConnectionStop comes only after stop.
 */
package jp.solveren.android.sdk.domain.publisher;

import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.solveren.android.sdk.domain.publisher.exception.LivePublishConnectionException;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishStartException;

/**
 * RTMP のクライアントです。接続ごとにスレッドを一本使い、ハンドシェイクのあと AMF0 の connect、createStream、
 * publish を送って配信を始め、エンコーダーから受けた FLV の音声タグと映像タグをチャンクに分けて順に書き出します。
 */
public final class RtmpPublisher {

    /**
     * 接続の結果と送り出しの状態を受け取ります。呼び出しは接続のスレッドから来ます。
     */
    public interface Listener {
        /**
         * Called after the server accepts publish, unless stop came first.
         */
        void onConnect();

        /**
         * Called only when writeQueued moves to a different Status, so the same value is never
         * reported twice in a row.
         */
        void onStatusChanged(Status status);

        /**
         * Called when the socket, the handshake or a command exchange fails before publishing
         * started, including after a 10 second read timeout.
         */
        void onConnectionError(LivePublishConnectionException exception);

        /**
         * Called when the server refuses a command, and with Kind STREAM_LOST when the connection
         * fails after publishing started.
         */
        void onPublishError(LivePublishStartException error);

        /**
         * Always the last callback of a session, and it comes only after stop, even if the
         * connection failed long before.
         */
        void onConnectionStop();
    }

    /**
     * 送り出しの状態です。
     */
    public enum Status {
        /**
         * 送りたまりがなくなった
         */
        OK,
        /**
         * 1 秒分より多く送りたまっている
         */
        BUSY,
        /**
         * 5 秒分送りたまり、生配信としては遅れすぎた
         */
        NEED_RETRY
    }

    /**
     * 128 is the RTMP default chunk size. This client never announces another size, so every
     * outgoing chunk carries at most 128 payload bytes, and ChunkReader starts from the same
     * value.
     */
    static final int CHUNK_SIZE = 128;
    /**
     * RTMP message type ids for set chunk size, audio, video and AMF0 command.
     */
    static final int SET_CHUNK_SIZE = 1;
    static final int AUDIO = 8;
    static final int VIDEO = 9;
    static final int COMMAND = 20;
    /**
     * Applies to the TCP connect and to every read until publish is accepted.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The current session, or null before connect and after stop. It is only read and replaced
     * under this object's lock.
     */
    private Session session;

    /**
     * 前の接続が残っていれば閉じてから、新しい接続を始めます。
     */
    public synchronized void connect(String url, String streamKey, int bitrate, Listener listener) {
        // The replaced session's thread still finishes and calls onConnectionStop on the listener
        // it was given.
        if (session != null) {
            session.stop();
        }
        session = new Session(url, streamKey, bitrate, listener);
        new Thread(session, "RtmpPublisher").start();
    }

    public synchronized void stop() {
        if (session != null) {
            session.stop();
            session = null;
        }
    }

    /**
     * 配信中なら FLV の映像タグの中身を送ります。配信中でなければ捨てます。
     *
     * @param timestamp SystemClock.elapsedRealtime のミリ秒
     */
    public void sendVideo(long timestamp, byte[] body) {
        send(VIDEO, timestamp, body);
    }

    /**
     * 配信中なら FLV の音声タグの中身を送ります。配信中でなければ捨てます。
     *
     * @param timestamp SystemClock.elapsedRealtime のミリ秒
     */
    public void sendAudio(long timestamp, byte[] body) {
        send(AUDIO, timestamp, body);
    }

    private void send(int type, long timestamp, byte[] body) {
        Session current;
        synchronized (this) {
            // Only the reference is read under this lock, so Session.send never runs while the
            // publisher lock is held.
            current = session;
        }
        if (current != null) {
            current.send(type, timestamp, body);
        }
    }

    /**
     * 一つのメッセージを、チャンクの大きさごとに区切って書きます。最初のチャンクは形式 0 の見出しを持ち、続きは
     * チャンクストリーム ID だけの形式 3 です。
     */
    static byte[] chunk(int chunkStreamId, int type, int streamId, long timestamp, byte[] payload) {
        // Sized for the payload, one header byte per extra chunk, and up to 16 bytes for the first
        // header with an extended timestamp. A larger need just makes the buffer grow.
        ByteArrayOutputStream out = new ByteArrayOutputStream(payload.length + payload.length / CHUNK_SIZE + 16);
        // Timestamps from 0xFFFFFF up do not fit the 3 byte field. The field then holds 0xFFFFFF,
        // and every chunk carries the full value in 4 extra bytes.
        boolean extended = timestamp >= 0xFFFFFF;
        // This is a one-byte format 0 basic header, so chunkStreamId must be below 64; callers use
        // 3, 4 and 6.
        out.write(chunkStreamId);
        write24(out, extended ? 0xFFFFFF : (int) timestamp);
        write24(out, payload.length);
        out.write(type);
        // The message stream id is the one little-endian field.
        out.write(streamId);
        out.write(streamId >> 8);
        out.write(streamId >> 16);
        out.write(streamId >> 24);
        // The position == 0 test makes an empty payload still produce one chunk. Example: a 300
        // byte payload gives chunks of 128, 128 and 44 bytes, with a 12 byte header before the
        // first and a 1 byte header before each of the others, 314 bytes in all.
        for (int position = 0; position == 0 || position < payload.length; position += CHUNK_SIZE) {
            if (position > 0) {
                // 0xC0 selects format 3, which reuses the previous header of this chunk stream.
                out.write(0xC0 | chunkStreamId);
            }
            if (extended) {
                // Writes a big-endian 32 bit timestamp: the top three bytes through write24, then
                // the low byte.
                write24(out, (int) (timestamp >> 8));
                out.write((int) timestamp);
            }
            out.write(payload, position, Math.min(CHUNK_SIZE, payload.length - position));
        }
        return out.toByteArray();
    }

    /**
     * OutputStream.write keeps only the low 8 bits, so the shifts need no masks. The checked
     * IOException is rethrown unchecked so callers need no throws clause.
     */
    private static void write24(OutputStream out, int value) {
        try {
            out.write(value >> 16);
            out.write(value >> 8);
            out.write(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 値を AMF0 で並べます。扱うのは数、真偽値、文字列、null と、文字列をキーにした Map (オブジェクト) です。
     */
    static byte[] amf(Object... values) {
        // Example: amf("createStream", 2, null) gives marker 2, a 2 byte length and the name, then
        // marker 0 with 2.0 as an 8 byte double, then marker 5.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object value : values) {
                writeAmf(out, value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void writeAmf(DataOutputStream out, Object value) throws IOException {
        // Markers used: 5 for null, 0 for a number written as a double, 1 for a boolean, 2 for a
        // string and 3 for an object. Any other value is cast to a Map with String keys.
        if (value == null) {
            out.writeByte(5);
        } else if (value instanceof Number) {
            out.writeByte(0);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            out.writeByte(1);
            out.writeBoolean((Boolean) value);
        } else if (value instanceof String) {
            out.writeByte(2);
            writeString(out, (String) value);
        } else {
            out.writeByte(3);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeString(out, (String) entry.getKey());
                writeAmf(out, entry.getValue());
            }
            // An object ends with an empty key followed by marker 9.
            writeString(out, "");
            out.writeByte(9);
        }
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes(UTF8);
        // The 16 bit prefix counts UTF-8 bytes, not characters.
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    /**
     * AMF0 の値の並びを読みます。ECMA 配列はオブジェクトと同じく Map になり、undefined は null になります。
     */
    static List<Object> parseAmf(byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        List<Object> values = new ArrayList<Object>();
        // ByteArrayInputStream.available gives the bytes left, so values are read until the body
        // is used up.
        while (in.available() > 0) {
            values.add(readAmf(in, in.readUnsignedByte()));
        }
        return values;
    }

    private static Object readAmf(DataInputStream in, int marker) throws IOException {
        switch (marker) {
        case 0:
            return in.readDouble();
        case 1:
            return in.readBoolean();
        case 2:
            return readString(in);
        case 3:
        case 8:
            // An ECMA array has a 4 byte count before its pairs. The count is skipped because the
            // pairs end with the same empty key as an object.
            if (marker == 8) {
                in.readInt();
            }
            Map<String, Object> object = new LinkedHashMap<String, Object>();
            for (String key = readString(in); !key.isEmpty(); key = readString(in)) {
                object.put(key, readAmf(in, in.readUnsignedByte()));
            }
            // The empty key is followed by the object-end marker 9.
            in.readUnsignedByte();
            return object;
        case 5:
        case 6:
            return null;
        default:
            // Commands are parsed only while connecting, so an unknown marker ends that session
            // with onConnectionError.
            throw new IOException("unsupported AMF0 marker " + marker);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        return new String(bytes, UTF8);
    }

    /**
     * 一回の接続です。接続に失敗しても、配信中に切れても、stop されるまではスレッドが残り、stop されてから
     * onConnectionStop を知らせます。
     */
    private static final class Session implements Runnable {

        private final String url;
        private final String streamKey;
        private final Listener listener;
        /**
         * 1 秒分のバイト数。これより多く送りたまると BUSY、5 倍で NEED_RETRY です。
         */
        private final int busyBytes;
        /**
         * Fully chunked messages waiting for the session thread. queued is their total size in
         * bytes, and both change only under the session lock.
         */
        private final ArrayDeque<byte[]> queue = new ArrayDeque<byte[]>();
        private int queued;
        private Status status = Status.OK;
        /**
         * True from a successful open until the thread fails or leaves writeQueued. Send drops
         * media whenever it is false.
         */
        private boolean publishing;
        private boolean stopped;
        /**
         * The message stream id from createStream and the clock base at publish start. Send uses
         * them to address and time each message.
         */
        private int streamId;
        private long base;
        /**
         * Kept so that stop, on another thread, can close it and break a blocked connect, read or
         * write.
         */
        private Socket socket;

        Session(String url, String streamKey, int bitrate, Listener listener) {
            this.url = url;
            this.streamKey = streamKey;
            // Example: 2,000,000 bps gives 250,000 bytes, so BUSY comes above 250,000 queued bytes
            // and NEED_RETRY from 1,250,000. A bitrate below 8 gives 0, and send then drops every
            // message.
            this.busyBytes = bitrate / 8;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                OutputStream out = open();
                // Stop can arrive while open is finishing. In that case onConnect is skipped and
                // writeQueued returns at once.
                if (!isStopped()) {
                    listener.onConnect();
                }
                writeQueued(out);
            } catch (LivePublishStartException e) {
                if (!isStopped()) {
                    listener.onPublishError(e);
                }
            } catch (IOException e) {
                // The publishing flag separates two cases. A failure before publish was accepted
                // is reported as a connection error; a failure while streaming is reported as
                // STREAM_LOST.
                boolean lost;
                synchronized (this) {
                    lost = publishing;
                    publishing = false;
                }
                if (isStopped()) {
                    // Closing the socket in stop ends blocked reads and writes with this error.
                } else if (lost) {
                    listener.onPublishError(new LivePublishStartException(LivePublishStartException.Kind.STREAM_LOST,
                            "the RTMP connection was lost: " + e.getMessage()));
                } else {
                    listener.onConnectionError(new LivePublishConnectionException("failed to connect to " + url, e));
                }
            }
            // Whatever happened, the thread waits here for stop, which is what makes
            // onConnectionStop the last callback.
            synchronized (this) {
                publishing = false;
                while (!stopped) {
                    try {
                        // Woken by notifyAll in stop. Interrupts are ignored, and the loop checks
                        // stopped again.
                        wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            listener.onConnectionStop();
        }

        /**
         * 接続し、publish が受け付けられるまで進めます。
         */
        private OutputStream open() throws IOException, LivePublishStartException {
            URI uri = URI.create(url);
            Socket connection = new Socket();
            // Registering the socket under the lock means a stop that came before this point ends
            // the session here. A stop after it can close the socket.
            synchronized (this) {
                if (stopped) {
                    throw new IOException("stopped");
                }
                socket = connection;
            }
            // Port 1935 is used when the URL gives none.
            connection.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()),
                    TIMEOUT_MS);
            // Any read during the handshake or the commands fails after 10 seconds, and the
            // failure reaches run as an IOException.
            connection.setSoTimeout(TIMEOUT_MS);
            DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
            OutputStream out = connection.getOutputStream();

            // The handshake sends C0 (version 3) and a 1536 byte C1, reads S0 and S1, echoes S1
            // back as C2, then reads and discards S2.
            byte[] c1 = new byte[1536];
            new Random().nextBytes(c1);
            // C1: time and zero, then random bytes.
            for (int i = 0; i < 8; i++) {
                c1[i] = 0;
            }
            out.write(3);
            out.write(c1);
            out.flush();
            byte[] s1 = new byte[1536];
            // S0 is the server's version byte; its value is not checked.
            in.readUnsignedByte();
            in.readFully(s1);
            out.write(s1);
            out.flush();
            in.readFully(new byte[1536]);

            ChunkReader reader = new ChunkReader(in);
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            // The application name is the URL path without its leading slash; for example,
            // /live/app gives live/app.
            parameters.put("app", uri.getPath().substring(1));
            parameters.put("type", "nonprivate");
            parameters.put("flashVer", "FMLE/3.0");
            parameters.put("tcUrl", url);
            // connect uses transaction id 1 on chunk stream 3 and message stream 0. createStream
            // and publish use ids 2 and 3.
            out.write(chunk(3, COMMAND, 0, 0, amf("connect", 1, parameters)));
            // Replies are matched by command name only, not by transaction id. Other commands from
            // the server are skipped.
            List<Object> reply = reader.awaitCommand("_result", "_error");
            if ("_error".equals(reply.get(0))) {
                throw new LivePublishStartException(LivePublishStartException.Kind.CONNECT_FAILED,
                        "connect was refused: " + reply);
            }
            out.write(chunk(3, COMMAND, 0, 0, amf("createStream", 2, null)));
            reply = reader.awaitCommand("_result", "_error");
            if ("_error".equals(reply.get(0))) {
                throw new LivePublishStartException(LivePublishStartException.Kind.START_FAILED,
                        "createStream was refused: " + reply);
            }
            // A createStream _result is [name, transaction id, null, stream id], so index 3 holds
            // the new message stream id.
            int id = ((Number) reply.get(3)).intValue();
            // The publish arguments are a null command object, the stream key as the publishing
            // name, and the type live.
            out.write(chunk(3, COMMAND, id, 0, amf("publish", 3, null, streamKey, "live")));
            reply = reader.awaitCommand("onStatus");
            Object info = reply.get(3);
            // Any reply other than a status object with code NetStream.Publish.Start counts as a
            // refusal.
            if (!(info instanceof Map) || !"NetStream.Publish.Start".equals(((Map<?, ?>) info).get("code"))) {
                throw new LivePublishStartException(LivePublishStartException.Kind.START_FAILED,
                        "publish was refused: " + reply);
            }
            // No reads follow from here, so the read timeout is removed.
            connection.setSoTimeout(0);
            synchronized (this) {
                streamId = id;
                // Media timestamps are measured from here: a frame stamped at this elapsedRealtime
                // is sent with timestamp 0.
                base = SystemClock.elapsedRealtime();
                publishing = true;
            }
            return out;
        }

        /**
         * 送りたまったメッセージを順に書き、書くたびに送りたまりの量から状態の変化を知らせます。
         */
        private void writeQueued(OutputStream out) throws IOException {
            while (true) {
                byte[] message;
                Status changed = null;
                synchronized (this) {
                    // Waits until a message arrives or stop is called. Stop takes priority even
                    // with messages still queued, and those are never written.
                    while (queue.isEmpty() && !stopped) {
                        try {
                            wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                    if (stopped) {
                        return;
                    }
                    // Status is judged on the backlog before this message is removed.
                    int backlog = queued;
                    message = queue.poll();
                    queued -= message.length;
                    // Example with busyBytes 250,000: a backlog of 300,000 while OK reports BUSY,
                    // and emptying the queue while BUSY reports OK. No branch leaves NEED_RETRY,
                    // so after it no further change is reported in this session.
                    if (backlog >= 5 * busyBytes && status != Status.NEED_RETRY) {
                        changed = Status.NEED_RETRY;
                    } else if (backlog > busyBytes && status == Status.OK) {
                        changed = Status.BUSY;
                    } else if (queued == 0 && status == Status.BUSY) {
                        changed = Status.OK;
                    }
                    if (changed != null) {
                        status = changed;
                    }
                }
                // The listener call and the socket write run outside the lock, so sending threads
                // are not held up by them.
                if (changed != null) {
                    listener.onStatusChanged(changed);
                }
                // A write failure propagates to run, including the failure caused by stop closing
                // the socket.
                out.write(message);
                out.flush();
            }
        }

        /**
         * 5 秒分を超えて送りたまった分は捨てます。
         */
        synchronized void send(int type, long timestamp, byte[] body) {
            // The drop limit equals the NEED_RETRY threshold. Only the one message that crosses
            // the limit can push the backlog past it.
            if (!publishing || queued >= 5 * busyBytes) {
                return;
            }
            // Audio goes on chunk stream 4 and video on stream 6. Timestamps before base are
            // clamped to 0. Chunking happens here, on the caller's thread.
            byte[] message = chunk(type == AUDIO ? 4 : 6, type, streamId, Math.max(0, timestamp - base), body);
            queue.add(message);
            queued += message.length;
            notifyAll();
        }

        synchronized boolean isStopped() {
            return stopped;
        }

        void stop() {
            Socket connection;
            synchronized (this) {
                stopped = true;
                connection = socket;
                // Wakes both writeQueued and the final wait in run.
                notifyAll();
            }
            if (connection != null) {
                try {
                    // The close runs outside the lock. It makes a blocked connect, read or write
                    // fail on the session thread, and run ignores that failure because stopped is
                    // already set.
                    connection.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * サーバーから届くチャンクをメッセージに組み立てます。チャンクの大きさの変更に従い、AMF0 のコマンドのほかは
     * 読み捨てます。
     */
    private static final class ChunkReader {

        private final DataInputStream in;
        /**
         * The size of incoming chunks. It changes when the server sends a set chunk size message.
         */
        private int chunkSize = CHUNK_SIZE;
        /**
         * チャンクストリームごとの {長さ, 種類, タイムスタンプ欄}
         */
        private final Map<Integer, int[]> headers = new HashMap<Integer, int[]>();
        /**
         * The partly received message body for each chunk stream, kept apart because chunks of
         * different streams may interleave.
         */
        private final Map<Integer, ByteArrayOutputStream> bodies = new HashMap<Integer, ByteArrayOutputStream>();

        ChunkReader(DataInputStream in) {
            this.in = in;
        }

        /**
         * Blocks until a command arrives whose first value, its name, equals one of names, and
         * returns the whole parsed command. Everything else is skipped.
         */
        List<Object> awaitCommand(String... names) throws IOException {
            while (true) {
                List<Object> command = nextCommand();
                for (String name : names) {
                    if (name.equals(command.get(0))) {
                        return command;
                    }
                }
            }
        }

        private List<Object> nextCommand() throws IOException {
            while (true) {
                int first = in.readUnsignedByte();
                // The top two bits are the header format and the low six the chunk stream id; ids
                // 0 and 1 mean one or two more id bytes follow. For example, 0x43 is format 1 on
                // chunk stream 3.
                int format = first >> 6;
                int chunkStreamId = first & 0x3f;
                if (chunkStreamId == 0) {
                    chunkStreamId = 64 + in.readUnsignedByte();
                } else if (chunkStreamId == 1) {
                    // In the three-byte form, the second byte is the low part of the id and the
                    // third the high part.
                    chunkStreamId = 64 + in.readUnsignedByte() + 256 * in.readUnsignedByte();
                }
                // The first chunk on a stream creates its state. Later formats reuse the stored
                // length, type and timestamp field.
                int[] header = headers.get(chunkStreamId);
                if (header == null) {
                    header = new int[3];
                    headers.put(chunkStreamId, header);
                    bodies.put(chunkStreamId, new ByteArrayOutputStream());
                }
                // Formats 0 to 2 carry a timestamp or delta, formats 0 and 1 also the length and
                // type, and format 0 also a 4 byte message stream id, which is skipped. Format 3
                // carries none of these.
                if (format <= 2) {
                    header[2] = read24();
                }
                if (format <= 1) {
                    header[0] = read24();
                    header[1] = in.readUnsignedByte();
                }
                if (format == 0) {
                    in.readInt();
                }
                // An extended timestamp follows whenever the stored field is 0xFFFFFF, also on
                // format 3 chunks. Its value is not needed.
                if (header[2] == 0xFFFFFF) {
                    in.readInt();
                }
                ByteArrayOutputStream body = bodies.get(chunkStreamId);
                // Each chunk holds at most chunkSize bytes of the rest of the body. For example, a
                // length of 300 with size 128 is read as 128, 128 and 44.
                byte[] part = new byte[Math.min(chunkSize, header[0] - body.size())];
                in.readFully(part);
                body.write(part);
                if (body.size() == header[0]) {
                    byte[] message = body.toByteArray();
                    body.reset();
                    if (header[1] == SET_CHUNK_SIZE) {
                        // The top bit of the new size is masked off. The new size applies to the
                        // chunks read after this message.
                        chunkSize = new DataInputStream(new ByteArrayInputStream(message)).readInt() & 0x7fffffff;
                    } else if (header[1] == COMMAND) {
                        return parseAmf(message);
                    }
                }
            }
        }

        private int read24() throws IOException {
            return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
        }
    }
}
