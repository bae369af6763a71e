package stubserver;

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

/**
 * Stand-in (not the real server): the push socket the app's PushListener connects to, the host
 * and port of the PULSE_PREF preferences push_url and push_port (pushPort() tells the port; a
 * port other than 5223 is plain TCP). A connection subscribes with the XML request
 * {@code <iq type="set" from="user id"><pubsub><subscribe jid="auth token" .../></pubsub></iq>}
 * (XmlRequestEncoder type 4); a live session with that user and auth token gets the pushes meant
 * for its user from then on, each a push the app's AppLocks.parseStream reads, ended by a NUL.
 * A push for a user with no subscribed connection waits for their next subscribe; an unsubscribe
 * ends the connection's subscription. Anything else the app writes (heartbeats, presence) is read
 * and left unanswered.
 */
final class PushSocket {

    private static final Pattern SUBSCRIBE = Pattern.compile("<iq\\b[^>]*\\bfrom=\"(\\d+)\"[^>]*>.*?<subscribe\\b[^>]*\\bjid=\"([^\"]*)\"", Pattern.DOTALL);

    private final StubServer server;
    private final ServerSocket socket;
    /** The subscribed connections' streams, by user id. */
    private final Map<Integer, List<OutputStream>> subscribers = new HashMap<Integer, List<OutputStream>>();
    /** The pushes of a user with no subscribed connection, handed on at their next subscribe. */
    private final Map<Integer, List<String>> waiting = new HashMap<Integer, List<String>>();
    /** How many subscribes of live sessions came in (a test waits for a client's new subscribe). */
    volatile int subscribes;

    PushSocket(StubServer server) throws IOException {
        this.server = server;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "stubserver-push");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket connection = socket.accept();
                Thread reader = new Thread(() -> read(connection), "stubserver-push-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Reads what the app writes; a subscribe of a live session puts the connection under its user. */
    private void read(Socket connection) {
        Integer user = null;
        OutputStream out = null;
        try {
            InputStream in = connection.getInputStream();
            out = connection.getOutputStream();
            StringBuilder received = new StringBuilder();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                received.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                Matcher m = SUBSCRIBE.matcher(received);
                if (user == null && m.find()) {
                    StubServer.Session session = server.sessionOfToken(m.group(2));
                    if (session != null && String.valueOf(session.user.id).equals(m.group(1))) {
                        user = session.user.id;
                        List<String> held;
                        synchronized (subscribers) {
                            subscribers.computeIfAbsent(user, id -> new ArrayList<OutputStream>()).add(out);
                            held = waiting.remove(user);
                        }
                        for (int i = 0; held != null && i < held.size(); i++)
                            push(user, held.get(i));
                        subscribes++;
                    }
                    received.setLength(0);
                } else if (user != null && received.indexOf("<unsubscribe") >= 0) {
                    // the app leaves: what comes next waits for its next subscribe
                    synchronized (subscribers) {
                        subscribers.get(user).remove(out);
                    }
                    user = null;
                    received.setLength(0);
                } else if (received.length() > 65536) {
                    received.setLength(0);
                }
            }
        } catch (IOException ended) {
            // the app closed the connection
        } finally {
            if (user != null)
                synchronized (subscribers) {
                    subscribers.get(user).remove(out);
                }
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Writes the push, ended by a NUL, to each subscribed connection of the user (or keeps it until one subscribes). */
    void push(int user, String push) {
        byte[] bytes = (push + '\0').getBytes(StandardCharsets.UTF_8);
        List<OutputStream> outs;
        synchronized (subscribers) {
            outs = subscribers.containsKey(user) ? new ArrayList<OutputStream>(subscribers.get(user)) : new ArrayList<OutputStream>();
            if (outs.isEmpty()) {
                waiting.computeIfAbsent(user, id -> new ArrayList<String>()).add(push);
                return;
            }
        }
        for (OutputStream out : outs) {
            try {
                synchronized (out) {
                    out.write(bytes);
                    out.flush();
                }
            } catch (IOException gone) {
                // the reader drops the connection
            }
        }
    }
}
