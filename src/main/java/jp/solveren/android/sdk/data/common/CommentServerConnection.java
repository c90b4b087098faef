/*
 * Opens a TCP socket to a comment server and delivers NUL-terminated messages to a listener.
 * startReading spawns a thread that connects, publishes the socket, calls onOpen, then splits the
 * byte stream at each zero byte and decodes each chunk with the given charset. onClose follows
 * when the stream ends, fails or is closed. send and close share the published socket under the
 * object's lock, so send works only after the reader has connected, and close makes the reader's
 * blocking read fail and finish.
 */
package jp.solveren.android.sdk.data.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import jp.solveren.android.sdk.common.net.MessageConnection;

/**
 * コメントサーバーへの TCP 接続です。メッセージは NUL で区切ります。
 */
public final class CommentServerConnection implements MessageConnection {
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    private final String host;
    private final int port;
    private Socket socket;

    /**
     * @param address  「ホスト:ポート」
     * @param threadId スレッド ID
     */
    public CommentServerConnection(String address, long threadId) {
        // The port is taken after the last colon, so "h:2805" gives host h and port 2805; an
        // address without a colon makes substring throw, and a non-numeric port makes parseInt
        // throw.
        int colon = address.lastIndexOf(':');
        host = address.substring(0, colon);
        port = Integer.parseInt(address.substring(colon + 1));
    }

    @Override
    public synchronized void send(String message, Charset charset, String terminator) throws IOException {
        // Sending before the reader thread has published the socket, or after close, fails with an
        // IOException.
        if (socket == null) {
            throw new IOException("not connected");
        }
        OutputStream out = socket.getOutputStream();
        // The terminator is appended before encoding, so message and terminator go out in one
        // write, and the flush pushes them out at once.
        out.write((message + terminator).getBytes(charset));
        out.flush();
    }

    @Override
    public void startReading(final Charset charset, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(charset, listener);
            }
        }, "LiveCommentThread").start();
    }

    private void read(Charset charset, Listener listener) {
        // The socket is created locally and published only after it connects, so send never sees a
        // socket that is still connecting.
        Socket connected = new Socket();
        try {
            // Waits up to CONNECT_TIMEOUT_MILLIS (10 seconds); a timeout lands in the IOException
            // catch, and onClose still runs without any onOpen.
            connected.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
            synchronized (this) {
                socket = connected;
            }
            listener.onOpen();
            InputStream in = connected.getInputStream();
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                // A zero byte ends a message, and the bytes gathered so far are decoded together:
                // bytes 'a','b',0 give "ab", and two zeros in a row give an empty message. Bytes
                // after the last zero are never delivered when the stream ends.
                if (b == 0) {
                    listener.onMessage(new String(message.toByteArray(), charset));
                    message.reset();
                } else {
                    message.write(b);
                }
            }
        } catch (IOException e) {
            // A failed or broken connection ends like a closed one.
        } finally {
            try {
                connected.close();
            } catch (IOException ignored) {
            }
            // onClose runs once on every path out of the reader, after the socket has been closed.
            listener.onClose();
        }
    }

    @Override
    public synchronized void close() {
        // Closing from another thread makes the reader's blocked read throw, which ends its loop
        // and triggers onClose; the field is cleared, so send then fails with "not connected".
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
