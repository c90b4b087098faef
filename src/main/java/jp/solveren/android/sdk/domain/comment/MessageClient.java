/*
 * Requests a comment thread over a MessageConnection and keeps the request alive. start begins
 * reading UTF-8 messages once, passing them to a MessageParseListener built with this client and
 * the callback. buildThreadRequest serializes a thread element from the thread id and resFrom, and
 * sendMessage writes text to the connection. After a failure, scheduleFetch asks the callback for
 * a delay and, while started, schedules a ScheduledTask on a new Timer; stop clears started,
 * cancels that timer and closes the connection. Synchronizing start, stop and scheduleFetch keeps
 * started and timer consistent across threads.
 */
package jp.solveren.android.sdk.domain.comment;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Timer;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.client.api.model.CommentServerInfo;
import jp.solveren.android.sdk.common.net.MessageConnection;

import org.xmlpull.v1.XmlSerializer;

/**
 * A comment client that connects to comment server streams.
 */
public class MessageClient implements CommentThread {

    private static final Charset utf8Charset = Charset.forName("UTF-8");
    private static final String logTag = MessageClient.class.getSimpleName();

    private final MessageConnection connection;
    private Timer timer;
    private boolean started;
    /**
     * Written as the res_from attribute of the thread request; package-private, so other classes
     * in this package can read or change it.
     */
    int resFrom = -50;
    final CommentServerInfo threadParams;

    /**
     * Creates a new client with the given connection and thread parameters.
     *
     * @param connection Comment stream.
     * @param params Parameters of the thread to request.
     */
    public MessageClient(MessageConnection connection, CommentServerInfo params) {
        this.connection = connection;
        threadParams = params;
    }

    /**
     * Builds the "thread" request element for the given client.
     */
    static String buildThreadRequest(MessageClient client) throws IOException {
        // No startDocument call is made, so the output holds only the thread element, with no XML
        // declaration. flush moves it into the writer before toString.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startTag("", "thread");
        serializer.attribute("", "thread", String.valueOf(client.threadParams.getServer().getThreadId()));
        serializer.attribute("", "version", "20061206");
        serializer.attribute("", "res_from", String.valueOf(client.resFrom));
        serializer.attribute("", "scores", "1");
        serializer.endTag("", "thread");
        serializer.flush();
        return writer.toString();
    }

    void sendMessage(String message) throws IOException {
        connection.send(message, utf8Charset, "\0");
    }

    final void requestThread(Callback callback, boolean rePost) {
        connection.startReading(utf8Charset, new MessageParseListener(this, rePost, callback));
    }

    final synchronized void scheduleFetch(Callback callback) {
        long delay = callback.onConnectionFailed();
        // A negative delay, or a client that has been stopped, means no retry is scheduled.
        if (!started || delay < 0) {
            return;
        }
        timer = new Timer();
        timer.schedule(new ScheduledTask(this, callback), delay);
    }

    @Override
    public final synchronized void stop() {
        started = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        connection.close();
    }

    @Override
    public final synchronized void start(Callback callback) {
        if (started) {
            return;
        }
        // started is set only after requestThread returns, so if it throws, a later start call
        // tries again.
        requestThread(callback, false);
        started = true;
    }

    /**
     * Sends a "ping" message to comment stream.
     */
    @Override
    public final void ping() {
        try {
            sendMessage("<ping>PING</ping>");
        } catch (IOException e) {
            Logger.postReleaseWarn("Failed to send ping to message server", e);
        }
    }

    enum MessageType {
        THREAD("thread"),
        VIEW_COUNTER("view_counter"),
        CHAT("chat"),
        PING("ping"),
        OTHER("");

        final String wireName;

        MessageType(String wireName) {
            this.wireName = wireName;
        }

        /**
         * Returns the type with the given wire name, or {@link #OTHER} if none matches.
         */
        static MessageType fromWireName(String value) {
            // Linear match on wire names; a null or unmatched value gives OTHER.
            for (MessageType type : values()) {
                if (type.wireName.equals(value)) {
                    return type;
                }
            }
            return OTHER;
        }
    }

}
