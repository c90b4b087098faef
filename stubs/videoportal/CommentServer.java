// Stand-in for the video portal's comment (message) server, which cannot be had here. It speaks
// the protocol that the SDK's MessageClient and XmlMessageParser use, over TCP on 127.0.0.1, every
// message ended by a NUL character: a <thread> request is answered with <thread resultcode=...
// last_res=...> and the stored chats from res_from; <ping> is answered with <ping>; a <chat> sent
// by a viewer is stored with the next number and pushed to every connection on that thread.
// VideoPortalServer opens a thread for each program and puts the broadcaster's comments into it as
// operator chats. Chats are kept in memory.
package videoportal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommentServer {
    private static final Pattern ELEMENT = Pattern.compile("<(\\w+)([^>]*?)(?:/>|>(.*)</\\1>)", Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private static final class Chat {
        final int number;
        final long vpos;
        final String mail;
        final String userId;
        final int premium;
        final int owner;
        final String text;
        final Socket poster;

        Chat(int number, long vpos, String mail, String userId, int premium, int owner, String text, Socket poster) {
            this.number = number;
            this.vpos = vpos;
            this.mail = mail;
            this.userId = userId;
            this.premium = premium;
            this.owner = owner;
            this.text = text;
            this.poster = poster;
        }
    }

    private static final class CommentThread {
        final long startTime;
        final List<Chat> chats = new ArrayList<Chat>();
        final List<Socket> connections = new ArrayList<Socket>();

        CommentThread(long startTime) {
            this.startTime = startTime;
        }
    }

    private final ServerSocket server;
    private final Map<Long, CommentThread> threads = new HashMap<Long, CommentThread>();

    public CommentServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "comment connection").start();
                    }
                } catch (IOException closed) {
                    // The server socket was closed by stop().
                }
            }
        }, "comment server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getAddress() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        synchronized (this) {
            for (CommentThread thread : threads.values()) {
                for (Socket socket : thread.connections) {
                    socket.close();
                }
            }
        }
    }

    /** Opens the thread of a program that started at startTime (milliseconds). */
    public synchronized void openThread(long threadId, long startTime) {
        threads.put(threadId, new CommentThread(startTime));
    }

    /** Puts a comment of the broadcaster's side (commands such as /press and /disconnect too). */
    public synchronized void postOperatorChat(long threadId, String text) {
        post(threadId, "", "", 0, 1, text, null);
    }

    /** Closes every connection on the thread, as a server restart would. */
    public synchronized void dropConnections(long threadId) throws IOException {
        for (Socket socket : threads.get(threadId).connections) {
            socket.close();
        }
    }

    private void post(long threadId, String mail, String userId, int premium, int owner, String text, Socket poster) {
        CommentThread thread = threads.get(threadId);
        long vpos = (System.currentTimeMillis() - thread.startTime) / 10;
        Chat chat = new Chat(thread.chats.size() + 1, vpos, mail, userId, premium, owner, text, poster);
        thread.chats.add(chat);
        for (Socket socket : new ArrayList<Socket>(thread.connections)) {
            send(socket, chat(threadId, chat, socket));
        }
    }

    private void serve(Socket socket) {
        long threadId = -1;
        try {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                if (b != 0) {
                    message.write(b);
                    continue;
                }
                String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
                message.reset();
                Matcher element = ELEMENT.matcher(text);
                if (!element.find()) {
                    continue;
                }
                Map<String, String> attributes = attributes(element.group(2));
                synchronized (this) {
                    if ("thread".equals(element.group(1))) {
                        threadId = Long.parseLong(attributes.get("thread"));
                        answerThread(socket, threadId, Integer.parseInt(attributes.get("res_from")));
                    } else if ("ping".equals(element.group(1))) {
                        send(socket, "<ping>PING</ping>");
                    } else if ("chat".equals(element.group(1)) && threads.containsKey(threadId)) {
                        post(threadId, value(attributes, "mail"), value(attributes, "user_id"),
                                Integer.parseInt(attributes.containsKey("premium") ? attributes.get("premium") : "0"), 0,
                                unescape(element.group(3)), socket);
                    }
                }
            }
        } catch (IOException e) {
            // The viewer went away.
        } finally {
            synchronized (this) {
                CommentThread thread = threads.get(threadId);
                if (thread != null) {
                    thread.connections.remove(socket);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void answerThread(Socket socket, long threadId, int resFrom) {
        CommentThread thread = threads.get(threadId);
        if (thread == null) {
            send(socket, "<thread resultcode=\"1\" thread=\"" + threadId + "\"/>");
            return;
        }
        int last = thread.chats.size();
        send(socket, "<thread resultcode=\"0\" thread=\"" + threadId + "\" last_res=\"" + last + "\"/>");
        // A negative res_from asks for that many of the latest chats, a positive one for the chats
        // from that number on.
        int first = resFrom < 0 ? Math.max(1, last + resFrom + 1) : Math.max(1, resFrom);
        for (int number = first; number <= last; number++) {
            send(socket, chat(threadId, thread.chats.get(number - 1), socket));
        }
        thread.connections.add(socket);
    }

    private static String chat(long threadId, Chat chat, Socket receiver) {
        return "<chat thread=\"" + threadId + "\" no=\"" + chat.number + "\" vpos=\"" + chat.vpos + "\" mail=\""
                + escape(chat.mail) + "\" user_id=\"" + escape(chat.userId) + "\" premium=\"" + chat.premium
                + "\" yourpost=\"" + (chat.poster == receiver ? 1 : 0) + "\""
                + (chat.owner != 0 ? " deleted=\"" + chat.owner + "\"" : "") + ">" + escape(chat.text) + "</chat>";
    }

    private static void send(Socket socket, String message) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write((message + "\0").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            // A connection that broke is dropped when its reader ends.
        }
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attributes = new HashMap<String, String>();
        Matcher attribute = ATTRIBUTE.matcher(text);
        while (attribute.find()) {
            attributes.put(attribute.group(1), unescape(attribute.group(2)));
        }
        return attributes;
    }

    private static String value(Map<String, String> attributes, String key) {
        return attributes.containsKey(key) ? attributes.get(key) : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String text) {
        return text == null ? "" : text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
