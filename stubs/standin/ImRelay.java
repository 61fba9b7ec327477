/*
 * Stand-in for the live SDK's IM server (the TCP service cn.teldero.imsdk.imsdk.IMService connects to): a small relay
 * on 127.0.0.1:18482. Clients sign in with an IM token that LiveEndpoints issued at game/init, enter and leave rooms,
 * and their room messages go to every member of the room, the sender too (its echo). One JSON command per line (see
 * IMService).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImRelay {

    public static final int PORT = 18482;
    private static final int HISTORY_SIZE = 50;

    /** An IM user known to the relay. */
    public static final class Member {
        public final long uid;
        public final String name;
        public final String avatar;

        Member(long uid, String name, String avatar) {
            this.uid = uid;
            this.name = name;
            this.avatar = avatar;
        }
    }

    /** IM token -> user (filled by LiveEndpoints at game/init). */
    public static final Map<String, Member> TOKENS = new ConcurrentHashMap<>();
    /** room -> the last messages relayed there, oldest first: {sender, content}. */
    public static final Map<Long, LinkedList<JSONObject>> HISTORY = new ConcurrentHashMap<>();

    private static ImRelay running;

    private final ServerSocket server;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    private ImRelay(ServerSocket server) {
        this.server = server;
    }

    /** Starts the relay once per process; later calls return the running one. */
    public static synchronized ImRelay start() throws IOException {
        if (running == null) {
            ServerSocket socket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
            socket.setReuseAddress(true);
            ImRelay relay = new ImRelay(socket);
            Thread accept = new Thread(relay::acceptLoop, "im-relay-accept");
            accept.setDaemon(true);
            accept.start();
            running = relay;
        }
        return running;
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    public static void registerToken(String token, long uid, String name, String avatar) {
        TOKENS.put(token, new Member(uid, name, avatar));
    }

    /** The number of signed-in connections in the room. */
    public static int members(long room) {
        int n = 0;
        ImRelay relay = running;
        if (relay != null) {
            for (Connection c : relay.connections) {
                if (c.member != null && c.rooms.contains(room)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The last {@code limit} messages relayed in the room, oldest first. */
    public static List<JSONObject> history(long room, int limit) {
        LinkedList<JSONObject> list = HISTORY.get(room);
        if (list == null) {
            return Collections.emptyList();
        }
        synchronized (list) {
            List<JSONObject> copy = new ArrayList<>(list);
            return copy.subList(Math.max(0, copy.size() - limit), copy.size());
        }
    }

    /** Pushes a system message ({@code cmd: system}) to every signed-in connection. */
    public static void pushSystem(String content) {
        push("system", content);
    }

    private static void push(String cmd, String content) {
        ImRelay relay = running;
        if (relay == null) {
            return;
        }
        JSONObject msg = new JSONObject();
        msg.put("cmd", cmd);
        msg.put("content", content);
        for (Connection c : relay.connections) {
            if (c.member != null) {
                c.send(msg);
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Connection c = new Connection(s);
                connections.add(c);
                Thread t = new Thread(c::readLoop, "im-relay-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Connection {
        final Socket socket;
        final Set<Long> rooms = ConcurrentHashMap.newKeySet();
        volatile Member member;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty()) {
                        handle(JSONObject.parseObject(line));
                    }
                }
            } catch (Exception ignored) {
                // connection dropped or bad input: close it
            }
            close();
        }

        void handle(JSONObject cmd) {
            String name = cmd.getString("cmd");
            if ("auth".equals(name)) {
                Member m = TOKENS.get(String.valueOf(cmd.getString("token")));
                JSONObject answer = new JSONObject();
                answer.put("cmd", "auth");
                answer.put("status", m == null ? 1 : 0);
                if (m != null) {
                    answer.put("uid", m.uid);
                }
                member = m;
                send(answer);
                if (m == null) {
                    close();
                }
                return;
            }
            if (member == null) {
                return; // not signed in
            }
            switch (name) {
                case "ping":
                    JSONObject pong = new JSONObject();
                    pong.put("cmd", "pong");
                    send(pong);
                    break;
                case "enter_room":
                    rooms.add(cmd.getLongValue("room"));
                    break;
                case "leave_room":
                    rooms.remove(cmd.getLongValue("room"));
                    break;
                case "room_im":
                    relay(cmd.getLongValue("receiver"), cmd.getString("content"));
                    break;
                default:
                    break;
            }
        }

        /** A member's room message goes to every member (the sender's echo too), with the sender's user_info added. */
        void relay(long room, String content) {
            if (!rooms.contains(room) || content == null) {
                return;
            }
            String body = content;
            try {
                JSONObject parsed = JSONObject.parseObject(content);
                if (parsed != null && !parsed.containsKey("user_info")) {
                    JSONObject user = new JSONObject();
                    user.put("name", member.name);
                    user.put("avatar", member.avatar);
                    user.put("uid", member.uid);
                    parsed.put("user_info", user);
                    body = parsed.toJSONString();
                }
            } catch (Exception ignored) {
                // not JSON: relayed as it is
            }
            JSONObject msg = new JSONObject();
            msg.put("cmd", "room_im");
            msg.put("sender", member.uid);
            msg.put("receiver", room);
            msg.put("content", body);
            LinkedList<JSONObject> history = HISTORY.computeIfAbsent(room, k -> new LinkedList<>());
            synchronized (history) {
                JSONObject item = new JSONObject();
                item.put("sender", member.uid);
                item.put("name", member.name);
                item.put("avatar", member.avatar);
                item.put("content", body);
                history.add(item);
                while (history.size() > HISTORY_SIZE) {
                    history.removeFirst();
                }
            }
            for (Connection c : connections) {
                if (c.member != null && c.rooms.contains(room)) {
                    c.send(msg);
                }
            }
        }

        synchronized void send(JSONObject msg) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((msg.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
