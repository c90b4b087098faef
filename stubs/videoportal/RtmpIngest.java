// Stand-in for the RTMP ingest server that takes a program's broadcast, which cannot be had here.
// It listens on 127.0.0.1 and serves what the SDK's RTMP client
// (jp.solveren.android.sdk.domain.publisher.RtmpPublisher) does: the handshake, then the AMF0
// commands connect, createStream and publish, answered with _result and onStatus as an ingest
// answers them. A publish is accepted only with the stream key that the video-portal stand-in
// issued for a program on air; any other key gets NetStream.Publish.BadName and the connection
// is closed. The audio and video tags of an accepted stream are counted and kept in memory, and
// also written to <stream key>.flv when a folder is given, so a run can be checked.
package videoportal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class RtmpIngest {
    /** One received FLV tag: type 8 is audio, 9 video; the timestamp is in milliseconds. */
    public static final class Tag {
        public final int type;
        public final long timestamp;
        public final byte[] body;

        Tag(int type, long timestamp, byte[] body) {
            this.type = type;
            this.timestamp = timestamp;
            this.body = body;
        }
    }

    private final VideoPortalServer portal;
    private final ServerSocket server;
    private final File folder;
    private final Map<String, List<Tag>> streams = new HashMap<String, List<Tag>>();
    private final List<Socket> clients = new ArrayList<Socket>();

    /**
     * @param port 0 for a free port
     * @param folder where each stream is written as an .flv file, or null to keep tags in memory only
     */
    public RtmpIngest(VideoPortalServer portal, int port, File folder) throws IOException {
        this.portal = portal;
        this.folder = folder;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public void start() {
        new Thread(this::accept, "RtmpIngest").start();
    }

    public synchronized void stop() {
        try {
            server.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** The URL that the portal hands out as each program's RTMP URL. */
    public String getUrl() {
        return "rtmp://127.0.0.1:" + server.getLocalPort() + "/live";
    }

    /** The audio and video tags received so far on the stream with this key. */
    public synchronized List<Tag> tagsOf(String streamKey) {
        List<Tag> tags = streams.get(streamKey);
        return tags == null ? new ArrayList<Tag>() : new ArrayList<Tag>(tags);
    }

    private void accept() {
        try {
            while (true) {
                Socket client = server.accept();
                synchronized (this) {
                    clients.add(client);
                }
                new Thread(() -> serve(client), "RtmpIngest client").start();
            }
        } catch (IOException closed) {
            // stop closed the server socket.
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            new Connection(new DataInputStream(new BufferedInputStream(socket.getInputStream())),
                    new BufferedOutputStream(socket.getOutputStream())).run();
        } catch (IOException gone) {
            // The client closed the connection, or stop did.
        }
    }

    private synchronized void keep(String streamKey, Tag tag) {
        streams.get(streamKey).add(tag);
    }

    private synchronized void open(String streamKey) {
        streams.put(streamKey, new ArrayList<Tag>());
    }

    /** One client: reads chunks into messages and answers the commands. */
    private final class Connection {
        private final DataInputStream in;
        private final OutputStream out;
        private int inChunkSize = 128;
        private int outChunkSize = 128;
        /** Per chunk stream: {length, type, timestamp field, timestamp}. */
        private final Map<Integer, long[]> headers = new HashMap<Integer, long[]>();
        private final Map<Integer, ByteArrayOutputStream> bodies = new HashMap<Integer, ByteArrayOutputStream>();
        private String streamKey;
        private OutputStream flv;
        private int type;
        private long timestamp;

        Connection(DataInputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        void run() throws IOException {
            byte[] c1 = new byte[1536];
            in.readUnsignedByte();
            in.readFully(c1);
            byte[] s1 = new byte[1536];
            new Random().nextBytes(s1);
            for (int i = 0; i < 8; i++) {
                s1[i] = 0;
            }
            out.write(3);
            out.write(s1);
            out.write(c1);
            out.flush();
            in.readFully(new byte[1536]);
            try {
                while (true) {
                    byte[] message = readMessage();
                    // Only message types 1, 20, 8 and 9 are acted on here; an abort (type 2) does
                    // not discard a partly read message, and user control and data messages are
                    // dropped, whereas an RTMP server acts on them.
                    if (type == 1) {
                        inChunkSize = new DataInputStream(new ByteArrayInputStream(message)).readInt();
                    } else if (type == 20 && !command(readAmf(message))) {
                        return;
                    } else if ((type == 8 || type == 9) && streamKey != null) {
                        Tag tag = new Tag(type, timestamp, message);
                        keep(streamKey, tag);
                        writeFlv(tag);
                    }
                }
            } finally {
                if (flv != null) {
                    flv.close();
                }
            }
        }

        /** Reads chunks until one message is whole; type and timestamp are then that message's. */
        private byte[] readMessage() throws IOException {
            while (true) {
                int first = in.readUnsignedByte();
                int format = first >> 6;
                int chunkStream = first & 0x3f;
                if (chunkStream == 0) {
                    chunkStream = 64 + in.readUnsignedByte();
                } else if (chunkStream == 1) {
                    chunkStream = 64 + in.readUnsignedByte() + 256 * in.readUnsignedByte();
                }
                long[] state = headers.computeIfAbsent(chunkStream, k -> new long[4]);
                ByteArrayOutputStream body = bodies.computeIfAbsent(chunkStream, k -> new ByteArrayOutputStream());
                if (format <= 2) {
                    state[2] = read24();
                }
                if (format <= 1) {
                    state[0] = read24();
                    state[1] = in.readUnsignedByte();
                }
                if (format == 0) {
                    // The message stream ID is read and thrown away, so every message counts as
                    // one stream; an RTMP server tells streams apart by this ID.
                    in.readInt();
                }
                long field = state[2] == 0xFFFFFF ? in.readInt() & 0xFFFFFFFFL : state[2];
                if (body.size() == 0) {
                    // Format 0 carries the time itself; the others carry the change.
                    state[3] = format == 0 ? field : state[3] + field;
                }
                byte[] part = new byte[(int) Math.min(inChunkSize, state[0] - body.size())];
                in.readFully(part);
                body.write(part);
                if (body.size() == state[0]) {
                    byte[] message = body.toByteArray();
                    body.reset();
                    type = (int) state[1];
                    timestamp = state[3];
                    return message;
                }
            }
        }

        /** Answers one command; false ends the connection. */
        private boolean command(List<Object> command) throws IOException {
            String name = (String) command.get(0);
            Object transaction = command.get(1);
            if ("connect".equals(name)) {
                writeMessage(2, 5, 0, int32(2500000));
                writeMessage(2, 6, 0, concat(int32(2500000), new byte[] { 2 }));
                writeMessage(2, 1, 0, int32(4096));
                outChunkSize = 4096;
                writeMessage(3, 20, 0, amf("_result", transaction,
                        object("fmsVer", "FMS/3,0,1,123", "capabilities", 31.0),
                        object("level", "status", "code", "NetConnection.Connect.Success",
                                "description", "Connection succeeded.")));
            } else if ("createStream".equals(name)) {
                // createStream always answers with stream ID 1, whereas a server gives each call
                // its own ID.
                writeMessage(3, 20, 0, amf("_result", transaction, null, 1.0));
            } else if ("publish".equals(name)) {
                String key = (String) command.get(3);
                if (!portal.isOnAirStreamKey(key)) {
                    writeMessage(5, 20, 1, amf("onStatus", 0.0, null, object("level", "error",
                            "code", "NetStream.Publish.BadName", "description", "No program on air has this stream key.")));
                    return false;
                }
                streamKey = key;
                open(key);
                if (folder != null) {
                    flv = new BufferedOutputStream(new FileOutputStream(new File(folder, key + ".flv")));
                    flv.write(new byte[] { 'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0 });
                }
                writeMessage(5, 20, 1, amf("onStatus", 0.0, null, object("level", "status",
                        "code", "NetStream.Publish.Start", "description", "Publishing " + key + ".")));
            }
            return true;
        }

        private void writeFlv(Tag tag) throws IOException {
            if (flv == null) {
                return;
            }
            DataOutputStream data = new DataOutputStream(flv);
            data.writeByte(tag.type);
            write24(data, tag.body.length);
            write24(data, (int) tag.timestamp);
            data.writeByte((int) (tag.timestamp >> 24));
            write24(data, 0);
            data.write(tag.body);
            data.writeInt(11 + tag.body.length);
        }

        /** Writes one message as format-0 chunks of the current outgoing chunk size. */
        private void writeMessage(int chunkStream, int type, int streamId, byte[] payload) throws IOException {
            DataOutputStream data = new DataOutputStream(out);
            for (int position = 0; position == 0 || position < payload.length; position += outChunkSize) {
                if (position == 0) {
                    data.writeByte(chunkStream);
                    write24(data, 0);
                    write24(data, payload.length);
                    data.writeByte(type);
                    data.writeInt(Integer.reverseBytes(streamId));
                } else {
                    data.writeByte(0xC0 | chunkStream);
                }
                data.write(payload, position, Math.min(outChunkSize, payload.length - position));
            }
            data.flush();
        }

        private int read24() throws IOException {
            return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
        }
    }

    private static void write24(DataOutputStream out, int value) throws IOException {
        out.writeByte(value >> 16);
        out.writeByte(value >> 8);
        out.writeByte(value);
    }

    private static byte[] int32(int value) {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    private static Map<String, Object> object(Object... pairs) {
        Map<String, Object> object = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** AMF0 of numbers (Double), strings, null and objects (Map). */
    private static byte[] amf(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object value : values) {
            writeAmf(out, value);
        }
        return bytes.toByteArray();
    }

    private static void writeAmf(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(5);
        } else if (value instanceof Double) {
            out.writeByte(0);
            out.writeDouble((Double) value);
        } else if (value instanceof String) {
            out.writeByte(2);
            writeUtf8(out, (String) value);
        } else {
            out.writeByte(3);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeUtf8(out, (String) entry.getKey());
                writeAmf(out, entry.getValue());
            }
            writeUtf8(out, "");
            out.writeByte(9);
        }
    }

    private static void writeUtf8(DataOutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    private static List<Object> readAmf(byte[] message) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        List<Object> values = new ArrayList<Object>();
        while (in.available() > 0) {
            values.add(readValue(in));
        }
        return values;
    }

    private static Object readValue(DataInputStream in) throws IOException {
        int marker = in.readUnsignedByte();
        switch (marker) {
        case 0:
            return in.readDouble();
        case 1:
            return in.readBoolean();
        case 2:
            return readUtf8(in);
        case 3:
            Map<String, Object> object = new LinkedHashMap<String, Object>();
            for (String key = readUtf8(in); !key.isEmpty(); key = readUtf8(in)) {
                object.put(key, readValue(in));
            }
            in.readUnsignedByte();
            return object;
        case 5:
        case 6:
            return null;
        default:
            // Markers such as 8 (ECMA array) and 10 (strict array) throw here and end the
            // connection, whereas an RTMP server's AMF0 reader decodes them.
            throw new IOException("AMF0 marker " + marker + " is not served here");
        }
    }

    private static String readUtf8(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
