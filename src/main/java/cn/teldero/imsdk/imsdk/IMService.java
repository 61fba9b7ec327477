package cn.teldero.imsdk.imsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * IM 客户端：以 TCP 长连接接入 IM 服务，一行一个 JSON 指令（UTF-8）。
 * <ul>
 * <li>连接后以令牌登录：{@code {"cmd":"auth","token","appid","device"}}，服务端答 {@code {"cmd":"auth","status":0,"uid"}}；</li>
 * <li>进出聊天室：{@code {"cmd":"enter_room"|"leave_room","room"}}，重连后自动重新进入；</li>
 * <li>聊天室消息：{@code {"cmd":"room_im","sender","receiver","content"}}，收发同一格式；</li>
 * <li>服务端推送：{@code {"cmd":"system"|"notification","content"}}；心跳 {@code {"cmd":"ping"}}。</li>
 * </ul>
 * 网络读写在后台线程，所有观察者在主线程回调；断线后在前台时按退避间隔重连。
 */
public class IMService {

    private static final String TAG = "IMService";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int DEFAULT_PORT = 23000;
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    private static final long HEARTBEAT_MS = 180 * 1000L;
    private static final long MAX_RECONNECT_MS = 60 * 1000L;

    public enum ConnectState {
        STATE_UNCONNECTED,
        STATE_CONNECTING,
        STATE_CONNECTED,
        STATE_CONNECTFAIL,
        STATE_UNAUTHORIZED,
    }

    private static class SingletonHolder {
        static final IMService INSTANCE = new IMService();
    }

    public static IMService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** 当前时间（秒） */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "im-writer");
            t.setDaemon(true);
            return t;
        }
    });
    private final List<IMServiceObserver> observers = new ArrayList<>();
    private final List<SystemMessageObserver> systemObservers = new ArrayList<>();
    private final List<NotificationMessageObserver> notificationObservers = new ArrayList<>();
    private final List<RoomMessageObserver> roomObservers = new ArrayList<>();
    private final Set<Long> rooms = new LinkedHashSet<>();

    private String hostIP;
    private int port = DEFAULT_PORT;
    private long appID;
    private String token;
    private String deviceID;

    private volatile ConnectState connectState = ConnectState.STATE_UNCONNECTED;
    private volatile boolean running;
    private boolean background;
    private int connectFailCount;
    private Socket socket;
    private OutputStream output;
    private int connection;
    private BroadcastReceiver connectivityReceiver;

    private final Timer reconnectTimer = new Timer() {
        @Override
        protected void fire() {
            reconnectTimer.suspend();
            connect();
        }
    };

    private final Timer heartbeatTimer = new Timer() {
        @Override
        protected void fire() {
            if (connectState == ConnectState.STATE_CONNECTED) {
                JSONObject ping = new JSONObject();
                ping.put("cmd", "ping");
                write(ping);
            }
        }
    };

    private IMService() {
    }

    public void setHostIP(String hostIP) {
        this.hostIP = hostIP;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setAppID(long appID) {
        this.appID = appID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /** 网络恢复时立即重连 */
    public void registerConnectivityChangeReceiver(Context context) {
        if (connectivityReceiver != null || context == null) {
            return;
        }
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
                if (info != null && info.isConnected() && running && !background
                        && connectState != ConnectState.STATE_CONNECTED
                        && connectState != ConnectState.STATE_CONNECTING) {
                    connectFailCount = 0;
                    connect();
                }
            }
        };
        context.getApplicationContext().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void start() {
        if (running) {
            return;
        }
        if (TextUtils.isEmpty(hostIP) || TextUtils.isEmpty(token)) {
            Log.w(TAG, "start: host or token not set");
            return;
        }
        running = true;
        connectFailCount = 0;
        heartbeatTimer.setTimer(SystemClock.uptimeMillis() + HEARTBEAT_MS, HEARTBEAT_MS);
        heartbeatTimer.resume();
        connect();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        reconnectTimer.suspend();
        heartbeatTimer.suspend();
        rooms.clear();
        closeSocket();
        updateState(ConnectState.STATE_UNCONNECTED);
    }

    public void enterForeground() {
        background = false;
        if (running && connectState != ConnectState.STATE_CONNECTED && connectState != ConnectState.STATE_CONNECTING) {
            connectFailCount = 0;
            connect();
        }
    }

    public void enterBackground() {
        background = true;
        reconnectTimer.suspend();
    }

    public void enterRoom(long roomID) {
        if (roomID <= 0) {
            return;
        }
        rooms.add(roomID);
        sendRoomCommand("enter_room", roomID);
    }

    public void leaveRoom(long roomID) {
        if (rooms.remove(roomID)) {
            sendRoomCommand("leave_room", roomID);
        }
    }

    /**
     * 发送聊天室消息
     *
     * @return 已连接并交付发送时返回 true
     */
    public boolean sendRoomMessage(RoomMessage rm) {
        if (rm == null || connectState != ConnectState.STATE_CONNECTED || !rooms.contains(rm.receiver)) {
            return false;
        }
        JSONObject msg = new JSONObject();
        msg.put("cmd", "room_im");
        msg.put("sender", rm.sender);
        msg.put("receiver", rm.receiver);
        msg.put("content", rm.content);
        write(msg);
        return true;
    }

    public void addObserver(IMServiceObserver ob) {
        if (ob != null && !observers.contains(ob)) {
            observers.add(ob);
        }
    }

    public void removeObserver(IMServiceObserver ob) {
        observers.remove(ob);
    }

    public void addSystemObserver(SystemMessageObserver ob) {
        if (ob != null && !systemObservers.contains(ob)) {
            systemObservers.add(ob);
        }
    }

    public void removeSystemObserver(SystemMessageObserver ob) {
        systemObservers.remove(ob);
    }

    public void addNotificationObserver(NotificationMessageObserver ob) {
        if (ob != null && !notificationObservers.contains(ob)) {
            notificationObservers.add(ob);
        }
    }

    public void removeNotificationObserver(NotificationMessageObserver ob) {
        notificationObservers.remove(ob);
    }

    public void addRoomObserver(RoomMessageObserver ob) {
        if (ob != null && !roomObservers.contains(ob)) {
            roomObservers.add(ob);
        }
    }

    public void removeRoomObserver(RoomMessageObserver ob) {
        roomObservers.remove(ob);
    }

    // ---------------------------------------------------------------- connection

    private void connect() {
        if (!running || connectState == ConnectState.STATE_CONNECTING) {
            return;
        }
        closeSocket();
        updateState(ConnectState.STATE_CONNECTING);
        final String host = hostOf(hostIP);
        final int targetPort = portOf(hostIP, port);
        final int id;
        synchronized (this) {
            id = ++connection;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(id, host, targetPort);
            }
        }, "im-connection-" + id);
        reader.setDaemon(true);
        reader.start();
    }

    private void runConnection(int id, String host, int targetPort) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, targetPort), CONNECT_TIMEOUT_MS);
            synchronized (this) {
                if (id != connection || !running) {
                    s.close();
                    return;
                }
                socket = s;
                output = s.getOutputStream();
            }
            JSONObject auth = new JSONObject();
            auth.put("cmd", "auth");
            auth.put("token", token);
            auth.put("appid", appID);
            auth.put("device", deviceID);
            write(auth);
            s.setSoTimeout(CONNECT_TIMEOUT_MS);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
            String line;
            while ((line = in.readLine()) != null) {
                s.setSoTimeout(0);
                if (!TextUtils.isEmpty(line)) {
                    handleLine(id, line);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "connection " + id + ": " + e);
        }
        onConnectionClosed(id);
    }

    private void handleLine(final int id, String line) {
        final JSONObject msg;
        try {
            msg = JSONObject.parseObject(line);
        } catch (Exception e) {
            Log.w(TAG, "bad line: " + line);
            return;
        }
        if (msg == null) {
            return;
        }
        final String cmd = msg.getString("cmd");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != connection) {
                    return;
                }
                dispatch(cmd, msg);
            }
        });
    }

    private void dispatch(String cmd, JSONObject msg) {
        if ("auth".equals(cmd)) {
            if (msg.getIntValue("status") == 0) {
                connectFailCount = 0;
                updateState(ConnectState.STATE_CONNECTED);
                for (Long room : new ArrayList<>(rooms)) {
                    sendRoomCommand("enter_room", room);
                }
            } else {
                // 令牌无效：不再重连
                running = false;
                closeSocket();
                updateState(ConnectState.STATE_UNAUTHORIZED);
            }
        } else if ("room_im".equals(cmd)) {
            RoomMessage rm = new RoomMessage();
            rm.sender = msg.getLongValue("sender");
            rm.receiver = msg.getLongValue("receiver");
            rm.content = msg.getString("content");
            if (!rooms.contains(rm.receiver)) {
                return;
            }
            for (RoomMessageObserver ob : new ArrayList<>(roomObservers)) {
                ob.onRoomMessage(rm);
            }
        } else if ("system".equals(cmd)) {
            String content = msg.getString("content");
            for (SystemMessageObserver ob : new ArrayList<>(systemObservers)) {
                ob.onSystemMessage(content);
            }
        } else if ("notification".equals(cmd)) {
            String content = msg.getString("content");
            for (NotificationMessageObserver ob : new ArrayList<>(notificationObservers)) {
                ob.onNotificationMessage(content);
            }
        }
    }

    private void onConnectionClosed(final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != connection) {
                    return;
                }
                closeSocket();
                if (!running) {
                    return;
                }
                connectFailCount++;
                updateState(ConnectState.STATE_CONNECTFAIL);
                if (!background) {
                    long delay = Math.min(MAX_RECONNECT_MS, 1000L << Math.min(connectFailCount, 6));
                    reconnectTimer.setTimer(SystemClock.uptimeMillis() + delay);
                    reconnectTimer.resume();
                }
            }
        });
    }

    private void sendRoomCommand(String cmd, long room) {
        if (connectState != ConnectState.STATE_CONNECTED) {
            return;
        }
        JSONObject msg = new JSONObject();
        msg.put("cmd", cmd);
        msg.put("room", room);
        write(msg);
    }

    private void write(JSONObject msg) {
        final byte[] data = (msg.toJSONString() + "\n").getBytes(UTF8);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream out;
                synchronized (IMService.this) {
                    out = output;
                }
                if (out == null) {
                    return;
                }
                try {
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    Log.w(TAG, "write: " + e);
                }
            }
        });
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        output = null;
        if (connectState == ConnectState.STATE_CONNECTING || connectState == ConnectState.STATE_CONNECTED) {
            // 使旧连接的回调失效
            connection++;
        }
    }

    private void updateState(final ConnectState state) {
        if (connectState == state) {
            return;
        }
        connectState = state;
        for (IMServiceObserver ob : new ArrayList<>(observers)) {
            ob.onConnectState(state);
        }
    }

    /** 地址可为 IP、主机名，或 tcp://host:port、ws://host:port/path 形式 */
    private static String hostOf(String address) {
        if (address != null && address.contains("://")) {
            try {
                String host = URI.create(address).getHost();
                if (host != null) {
                    return host;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return address;
    }

    private static int portOf(String address, int port) {
        if (address != null && address.contains("://")) {
            try {
                int p = URI.create(address).getPort();
                if (p > 0) {
                    return p;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return port;
    }
}
