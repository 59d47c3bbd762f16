/*
 * Stand-in back end (test support): the chat server behind socket.BackService, on its own port.
 * Framing: one JSON object per line, UTF-8, each way.
 *   client -> server  {"type":"login","user_id":U}      binds the connection to user U
 *                     {"type":"say","user_id":U,"to_user_id":T,"msg":{"type":"text","content":C}}
 *                     (a "say" binds the connection to U as well)
 *                     {"type":"ping"}                      answered with {"type":"pong"}
 *   server -> client  {"type":"say","data":[{"user_id":U,"user_name":..,"portrait":..,
 *                       "msg":[{"type":..,"content":..,"times":"yyyy-MM-dd HH:mm:ss","sec":..}]}]}
 *                     as AigoApplication's receiver reads it.
 * Messages go to the recipient's open connections; each one is also kept in state "chat_log".
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ChatRelay {
    private final StandInServer server;
    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Map<String, List<OutputStream>> online = new HashMap<>();

    ChatRelay(StandInServer server, int port, ExecutorService pool) throws IOException {
        this.server = server;
        this.pool = pool;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Whether user has an open connection (for tests, which wait for the app's service). */
    public boolean online(String user) {
        synchronized (online) {
            return !online.getOrDefault(user, Collections.emptyList()).isEmpty();
        }
    }

    void stop() throws IOException {
        socket.close();
        synchronized (online) {
            for (List<OutputStream> l : online.values()) {
                for (OutputStream o : l) o.close();
            }
        }
    }

    /** Hands a message to user `to`, as the server does for a "say" line or an uploaded voice. */
    public void deliver(String from, String to, String type, String content, String sec) {
        String line;
        synchronized (server.state) {
            Map<String, Object> u = server.state.user(from);
            Map<String, Object> msg = Json.obj("type", type, "content", content, "times", State.now(), "sec", sec);
            line = Json.write(Json.obj("type", "say", "data", Collections.singletonList(Json.obj(
                "user_id", from,
                "user_name", u == null ? "" : u.get("user_name"),
                "portrait", u == null ? "" : u.get("icon"),
                "msg", Collections.singletonList(msg))))) + "\n";
            server.state.list("chat_log").add(Json.obj("user_id", from, "to_user_id", to, "type", type,
                "content", content, "times", msg.get("times")));
        }
        List<OutputStream> targets;
        synchronized (online) {
            targets = new ArrayList<>(online.getOrDefault(to, Collections.emptyList()));
        }
        for (OutputStream o : targets) write(o, line);
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void serve(Socket s) {
        String user = null;
        OutputStream out = null;
        try (Socket sock = s) {
            out = sock.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                Map<String, Object> m;
                try {
                    m = (Map<String, Object>) Json.parse(line);
                } catch (RuntimeException e) {
                    continue;
                }
                String from = State.str(m.get("user_id"));
                if (!from.isEmpty() && !from.equals(user)) {
                    unbind(user, out);
                    user = from;
                    synchronized (online) {
                        online.computeIfAbsent(user, k -> new ArrayList<>()).add(out);
                    }
                }
                String type = State.str(m.get("type"));
                if ("ping".equals(type)) {
                    write(out, "{\"type\":\"pong\"}\n");
                } else if ("say".equals(type) && m.get("msg") instanceof Map) {
                    Map<String, Object> msg = (Map<String, Object>) m.get("msg");
                    deliver(from, State.str(m.get("to_user_id")), State.str(msg.get("type")),
                        State.str(msg.get("content")), State.str(msg.get("sec")));
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            unbind(user, out);
        }
    }

    private void unbind(String user, OutputStream out) {
        if (user == null) return;
        synchronized (online) {
            List<OutputStream> l = online.get(user);
            if (l != null) l.remove(out);
        }
    }

    private static void write(OutputStream o, String line) {
        synchronized (o) {
            try {
                o.write(line.getBytes(StandardCharsets.UTF_8));
                o.flush();
            } catch (IOException e) {
                // a closed connection; its reader unbinds it
            }
        }
    }
}
