package com.syvidex.start;

import cn.teldero.imsdk.imsdk.IMService;
import cn.teldero.imsdk.imsdk.RoomMessage;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import standin.LiveEndpoints;
import standin.StandInServer;

/**
 * The start step {@code viewer ROOM TEXT}: a second viewer's device. Signs a new live user in (game/init, signed as the
 * live SDK signs) and sends TEXT to room ROOM with the project's own IM client (an IMService of its own).
 */
final class LiveViewer {

    private static int viewers;

    private LiveViewer() {
    }

    static String send(AppHost host, long room, String text) throws Exception {
        int n = ++viewers;
        Map<String, String> params = new TreeMap<>();
        params.put("app_key", LiveEndpoints.DEMO_APP_KEY);
        params.put("open_id", "viewer" + n);
        params.put("token_data", "viewer" + n);
        params.put("server_id", "1");
        params.put("role_id", "v" + n);
        params.put("role_name", "观众" + n);
        StringBuilder signed = new StringBuilder();
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            form.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        }
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((signed + LiveEndpoints.DEMO_APP_SECRET)
                .getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02x", b));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT
                + "/ingame/v1.2/api/game/init").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "sign=" + sign).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject data;
        try (InputStream in = c.getInputStream()) {
            data = JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
        if (data == null) {
            return "not signed in";
        }
        Constructor<IMService> make = IMService.class.getDeclaredConstructor();
        make.setAccessible(true);
        IMService im = make.newInstance();
        im.setHostIP(data.getJSONObject("links").getString("websocket_url"));
        im.setPort(data.getJSONObject("imUserInfo").getIntValue("port"));
        im.setToken(data.getJSONObject("imUserInfo").getString("token"));
        boolean[] connected = {false};
        im.addObserver(state -> connected[0] = state == IMService.ConnectState.STATE_CONNECTED);
        im.start();
        im.enterRoom(room);
        for (int i = 0; i < 50 && !connected[0]; i++) {
            host.runFor(100);
        }
        RoomMessage rm = new RoomMessage();
        rm.sender = data.getJSONObject("imUserInfo").getLongValue("uid");
        rm.receiver = room;
        JSONObject content = new JSONObject();
        content.put("type", "message");
        content.put("text", text);
        rm.content = content.toJSONString();
        String who = data.getJSONObject("userInfo").getString("nickname");
        return (!text.isEmpty() && im.sendRoomMessage(rm) ? "sent by " : "not sent by ") + who;
    }
}
