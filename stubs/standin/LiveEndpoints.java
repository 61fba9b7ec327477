/*
 * Stand-in server endpoints for the live SDK's API (cn.teldero.livesdk, paths /ingame/v1.x/api/... and
 * /ws/api/datapoint/report); registered by StandInServer. Envelope {code:1, msg, data}; other codes are the SDK's
 * YZLiveApiCode (10/11 token, 100 params, 101 sign, 501/507/508 goods, 518 already reported). Requests are signed
 * with the app's secret (APPS): md5 of the sorted k=v&... of the params but sign (and game/init's extend_info) plus the
 * secret. Starts the IM relay (ImRelay) that game/init's links.websocket_url / imUserInfo.port point at.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LiveEndpoints {

    private LiveEndpoints() {
    }

    /** Live apps: app_key -> app_secret. */
    public static final Map<String, String> APPS = new ConcurrentHashMap<>();
    public static final String DEMO_APP_KEY = "demolivekey";
    public static final String DEMO_APP_SECRET = "demolivesecret";

    static {
        APPS.put(DEMO_APP_KEY, DEMO_APP_SECRET);
    }

    /** A live user, made at game/init for an open_id. */
    public static final class User {
        public final String userId;
        public final String openId;
        public String nickname;
        public String avatar = "";
        public String token;
        public String imToken;
        public int imUid;
        public int coin = 0;
        /** The back end's rename allowance (modify_nickname_time), counted down by each rename. */
        public int renames = 3;
        public final Set<String> following = new HashSet<>();
        public final Set<String> reported = new HashSet<>();
        public final Map<String, Integer> contributed = new ConcurrentHashMap<>();
        public String roomId;

        User(String userId, String openId) {
            this.userId = userId;
            this.openId = openId;
            this.nickname = "玩家" + userId;
        }
    }

    /** A studio (live room) and its anchor. */
    public static final class Room {
        public final String id;
        public final String anchorId;
        public String title;
        public String anchorName;
        /** 2 = live (as LiveHomePage, VideosAdapter and LiveStudio read it), 0/1 = not live. */
        public int status = 2;
        public int fans;
        public final Set<String> watchers = new HashSet<>();
        public final Set<String> muted = new HashSet<>();

        Room(String id, String anchorId, String anchorName, String title) {
            this.id = id;
            this.anchorId = anchorId;
            this.anchorName = anchorName;
            this.title = title;
        }
    }

    /** Gifts on sale: goods_sn -> {name, price in coins, glamour}. */
    public static final Map<String, int[]> GIFT_PRICES = new LinkedHashMap<>();
    public static final Map<String, String> GIFT_NAMES = new LinkedHashMap<>();

    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    public static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    /** Every datapoint/report data received (base64 JSON). */
    public static final List<String> DATAPOINTS = Collections.synchronizedList(new ArrayList<>());

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    static {
        addRoom(new Room("101", "9001", "主播小白", "今晚开黑"));
        addRoom(new Room("102", "9002", "主播小蓝", "新区冲榜"));
        addRoom(new Room("103", "9003", "主播小红", "抽卡直播"));
        addGift("G001", "鲜花", 1);
        addGift("G002", "跑车", 100);
    }

    public static void addRoom(Room room) {
        synchronized (ROOMS) {
            ROOMS.put(room.id, room);
        }
    }

    public static void addGift(String sn, String name, int price) {
        GIFT_NAMES.put(sn, name);
        GIFT_PRICES.put(sn, new int[]{price, price * 10});
    }

    /** The "live" setting (JSON text) the channel SDK hands to LiveManager.setLiveData for the demo app. */
    public static String liveConfig() {
        JSONObject live = new JSONObject(true);
        live.put("app_key", DEMO_APP_KEY);
        live.put("app_secret", DEMO_APP_SECRET);
        live.put("game_id", "1001");
        live.put("live_channel", "1");
        live.put("pop_live_now", 0);
        live.put("show_live_icon", 1);
        live.put("pay_url", "http://127.0.0.1:" + StandInServer.PORT + "/ingame/pay/recharge");
        return live.toJSONString();
    }

    public static User userByOpenId(String openId) {
        for (User u : USERS.values()) {
            if (u.openId.equals(openId)) {
                return u;
            }
        }
        return null;
    }

    static void register(StandInServer server) {
        try {
            ImRelay.start();
        } catch (IOException e) {
            System.err.println("LiveEndpoints: IM relay not started: " + e);
        }
        server.route("ingame/v1.2/api/game/init", LiveEndpoints::gameInit);
        server.route("ingame/v1.1/api/icon/config", req -> signedUser(req, u -> ok(iconData())));
        server.route("ingame/v1.1/api/game/livelist", req -> signedUser(req, u -> ok(liveList(req))));
        server.route("ingame/v1.1/api/room/index", req -> signedUser(req, u -> roomIndex(req.param("id"))));
        server.route("ingame/v1.1/api/anchor/info", req -> signedUser(req, u -> anchorInfo(u, req.param("anchor_user_id"))));
        server.route("ingame/v1.1/api/user/info", req -> signedUser(req, u -> userInfo(req, u)));
        server.route("ingame/api/user/events", req -> user(req) == null ? fail(11, "令牌失效") : ok(null));
        server.route("ingame/v1.1/api/room/enter", req -> signedUser(req, u -> roomEnter(req, u)));
        server.route("ingame/v1.1/api/room/leave", req -> signedUser(req, u -> roomLeave(req, u)));
        server.route("ingame/v1.1/api/game/attentionadd", req -> signedUser(req, u -> follow(req, u)));
        server.route("ingame/v1.1/api/im/history", req -> signedUser(req, u -> history(req)));
        server.route("ingame/v1.1/api/report/reportadd", req -> signedUser(req, u -> report(req, u)));
        server.route("ingame/v1.1/api/fire/rank", req -> signedUser(req, u -> rank(req, u)));
        server.route("ingame/v1.1/api/live/playurl", req -> signedUser(req, u -> playUrl(req.param("room_id"))));
        server.route("ingame/v1.1/api/live/mutevalid", req -> signedUser(req, u -> ok(gossip(u, u.roomId))));
        server.route("ingame/v1.1/api/goods/giftslist", req -> signedUser(req, u -> ok(giftShelves(u))));
        server.route("ingame/v1.1/api/goods/quicksend", req -> signedUser(req, u -> sendGift(req, u)));
        server.route("ingame/v1.1/api/goods/giveanchor", req -> signedUser(req, u -> sendGift(req, u)));
        server.route("ingame/pay/recharge", LiveEndpoints::rechargePage);
        server.route("ws/api/datapoint/report", req -> signedUser(req, u -> {
            DATAPOINTS.add(req.param("data"));
            return ok(null);
        }));
    }

    private interface UserEndpoint {
        String handle(User user) throws Exception;
    }

    // ------------------------------------------------------------------ game/init

    private static String gameInit(StandInServer.Request req) {
        String check = checkSign(req, "extend_info");
        if (check != null) {
            return check;
        }
        String openId = req.param("open_id");
        if (isEmpty(openId) || isEmpty(req.param("token_data")) || isEmpty(req.param("role_id"))
                || isEmpty(req.param("server_id"))) {
            return fail(100, "参数错误");
        }
        User user;
        synchronized (USERS) {
            user = userByOpenId(openId);
            if (user == null) {
                user = new User(String.valueOf(NEXT_ID.incrementAndGet()), openId);
                user.imUid = NEXT_ID.incrementAndGet();
                USERS.put(user.userId, user);
            }
        }
        if (!isEmpty(req.param("role_name")) && user.nickname.startsWith("玩家")) {
            user.nickname = req.param("role_name");
        }
        user.token = "lt-" + user.userId + "-" + Long.toHexString(System.nanoTime());
        user.imToken = "im-" + user.imUid + "-" + Long.toHexString(System.nanoTime());
        ImRelay.registerToken(user.imToken, user.imUid, user.nickname, user.avatar);

        JSONObject data = new JSONObject(true);
        data.put("token", user.token);
        data.put("userInfo", userJson(user));
        JSONObject settings = new JSONObject();
        settings.put("internet", 0);
        settings.put("small_window", 0);
        settings.put("backstage", 0);
        data.put("settings", settings);
        data.put("to_coin_rate", 10);
        JSONObject links = new JSONObject(true);
        links.put("websocket_url", "127.0.0.1");
        links.put("chest_weburl", "");
        links.put("help_weburl", "");
        data.put("links", links);
        JSONObject im = new JSONObject(true);
        im.put("uid", user.imUid);
        im.put("token", user.imToken);
        im.put("port", ImRelay.PORT);
        data.put("imUserInfo", im);
        data.put("intermodal", 0);
        data.put("acount_system_id", "1");
        return ok(data);
    }

    // ------------------------------------------------------------------ home

    private static JSONObject iconData() {
        JSONObject icon = new JSONObject(true);
        icon.put("icon", "");
        icon.put("audio_play_url", "");
        icon.put("msg", "主播正在直播");
        return icon;
    }

    private static JSONObject liveList(StandInServer.Request req) {
        int page = Math.max(1, intParam(req, "page_no", 1));
        int size = Math.max(1, intParam(req, "page_size", 10));
        List<Room> live = new ArrayList<>();
        synchronized (ROOMS) {
            for (Room r : ROOMS.values()) {
                if (r.status == 2) {
                    live.add(r);
                }
            }
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(live.size(), page * size); i++) {
            items.add(studioJson(live.get(i)));
        }
        JSONObject paging = new JSONObject(true);
        paging.put("items", items);
        return paging;
    }

    private static String roomIndex(String id) {
        Room room = room(id);
        return room == null ? fail(100, "直播间不存在") : ok(studioJson(room));
    }

    private static String anchorInfo(User user, String anchorId) {
        Room room = roomOfAnchor(anchorId);
        if (room == null) {
            return fail(100, "主播不存在");
        }
        JSONObject anchor = new JSONObject(true);
        anchor.put("avatar", "");
        anchor.put("nickname", room.anchorName);
        anchor.put("fans_num", room.fans);
        anchor.put("hits", room.watchers.size());
        anchor.put("liked", user.following.contains(anchorId));
        anchor.put("ranks", 0);
        anchor.put("fire_val", 0);
        anchor.put("description", room.title);
        anchor.put("watch_num", room.watchers.size());
        return ok(anchor);
    }

    private static String userInfo(StandInServer.Request req, User user) {
        if ("POST".equals(req.method)) {
            String name = req.param("nickname");
            if (isEmpty(name) || name.trim().isEmpty()) {
                return fail(100, "昵称不能为空");
            }
            if (user.renames <= 0) {
                return fail(100, "修改次数已用完");
            }
            for (User other : USERS.values()) {
                if (other != user && name.equals(other.nickname)) {
                    return fail(100, "昵称已被使用");
                }
            }
            user.nickname = name;
            user.renames--;
            if (!isEmpty(req.param("avatar"))) {
                user.avatar = req.param("avatar");
            }
            ImRelay.registerToken(user.imToken, user.imUid, user.nickname, user.avatar);
            return ok(userJson(user));
        }
        JSONObject data = new JSONObject();
        data.put("user_info", userJson(user));
        return ok(data);
    }

    // ------------------------------------------------------------------ studio

    private static String roomEnter(StandInServer.Request req, User user) {
        Room room = room(req.param("room_id"));
        if (room == null) {
            return fail(100, "直播间不存在");
        }
        room.watchers.add(user.userId);
        user.roomId = room.id;
        JSONObject data = new JSONObject();
        data.put("gossip", gossip(user, room.id));
        return ok(data);
    }

    private static String roomLeave(StandInServer.Request req, User user) {
        Room room = room(req.param("room_id"));
        if (room != null) {
            room.watchers.remove(user.userId);
        }
        user.roomId = null;
        return ok(null);
    }

    private static JSONObject gossip(User user, String roomId) {
        Room room = room(roomId);
        JSONObject gossip = new JSONObject();
        boolean muted = room != null && room.muted.contains(user.userId);
        gossip.put("is_prohibit", muted);
        gossip.put("prohibit_time", muted ? 600 : 0);
        return gossip;
    }

    private static String follow(StandInServer.Request req, User user) {
        Room room = roomOfAnchor(req.param("account"));
        if (room == null) {
            return fail(100, "主播不存在");
        }
        if ("DELETE".equals(req.method)) {
            if (user.following.remove(room.anchorId)) {
                room.fans--;
            }
        } else if (user.following.add(room.anchorId)) {
            room.fans++;
        }
        return ok(null);
    }

    private static String history(StandInServer.Request req) {
        int limit = Math.max(1, intParam(req, "limit", 10));
        long room;
        try {
            room = Long.parseLong(req.param("room_id"));
        } catch (Exception e) {
            return fail(100, "参数错误");
        }
        JSONArray items = new JSONArray();
        for (JSONObject msg : ImRelay.history(room, limit)) {
            JSONObject content = null;
            try {
                content = JSONObject.parseObject(msg.getString("content"));
            } catch (Exception ignored) {
                // not JSON
            }
            JSONObject item = new JSONObject(true);
            item.put("text", content != null ? content.getString("text") : msg.getString("content"));
            item.put("type", content != null && content.getString("type") != null ? content.getString("type") : "message");
            JSONObject from = new JSONObject();
            from.put("name", msg.getString("name"));
            from.put("avatar", msg.getString("avatar"));
            item.put("user_info", from);
            items.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("items", items);
        return ok(data);
    }

    private static String report(StandInServer.Request req, User user) {
        String anchor = req.param("anchor_user_id");
        if (roomOfAnchor(anchor) == null || intParam(req, "type", 0) <= 0) {
            return fail(100, "参数错误");
        }
        if (!user.reported.add(anchor)) {
            return fail(518, "已提交过，禁止重复提交");
        }
        return ok(null);
    }

    private static String rank(StandInServer.Request req, User user) {
        String anchor = req.param("anchor_user_id");
        int limit = Math.max(1, intParam(req, "limit", 10));
        List<User> fans = new ArrayList<>();
        for (User u : USERS.values()) {
            if (u.contributed.getOrDefault(anchor, 0) > 0) {
                fans.add(u);
            }
        }
        fans.sort((a, b) -> b.contributed.get(anchor) - a.contributed.get(anchor));
        JSONArray rank = new JSONArray();
        JSONObject own = userJson(user);
        own.put("rank", 0);
        own.put("contribute", user.contributed.getOrDefault(anchor, 0));
        for (int i = 0; i < fans.size(); i++) {
            User u = fans.get(i);
            JSONObject item = userJson(u);
            item.put("rank", i + 1);
            item.put("contribute", u.contributed.get(anchor));
            if (u == user) {
                own.put("rank", i + 1);
            }
            if (i < limit) {
                rank.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("own", own);
        data.put("rank", rank);
        return ok(data);
    }

    private static String playUrl(String roomId) {
        Room room = room(roomId);
        if (room == null) {
            return fail(100, "直播间不存在");
        }
        JSONObject data = new JSONObject();
        data.put("playback", playbacks(room));
        return ok(data);
    }

    private static JSONObject giftShelves(User user) {
        JSONArray items = new JSONArray();
        for (Map.Entry<String, int[]> e : GIFT_PRICES.entrySet()) {
            JSONObject goods = new JSONObject(true);
            goods.put("goods_sn", e.getKey());
            goods.put("name", GIFT_NAMES.get(e.getKey()));
            goods.put("shop_price", e.getValue()[0]);
            goods.put("glamour", e.getValue()[1]);
            goods.put("goods_img", "");
            goods.put("goods_thumb", "");
            goods.put("mapping", e.getKey());
            items.add(goods);
        }
        JSONObject data = new JSONObject(true);
        data.put("items", items);
        data.put("user_info", userJson(user));
        return data;
    }

    /** goods/quicksend and goods/giveanchor: pays the gift with the user's coins. */
    private static String sendGift(StandInServer.Request req, User user) {
        int[] price = GIFT_PRICES.get(req.param("goods_sn"));
        if (price == null) {
            return fail(501, "商品不在正常销售状态");
        }
        Room room = roomOfAnchor(req.param("anchor_user_id"));
        int count = intParam(req, "goods_number", 0);
        if (room == null || count <= 0) {
            return fail(100, "参数错误");
        }
        int cost = price[0] * count;
        if (user.coin < cost) {
            return fail(507, "余额不足");
        }
        user.coin -= cost;
        user.contributed.merge(room.anchorId, price[1] * count, Integer::sum);
        JSONObject goods = new JSONObject(true);
        goods.put("goods_sn", req.param("goods_sn"));
        goods.put("name", GIFT_NAMES.get(req.param("goods_sn")));
        goods.put("goods_number", count);
        JSONObject data = new JSONObject(true);
        data.put("add_point", price[1] * count);
        data.put("user_info", userJson(user));
        data.put("user_goods_info", goods);
        return ok(data);
    }

    /** The pay_url page (LiveListener.onClickRechange → WebActivity, data.ui = open_id): balance and coin packs. */
    private static String rechargePage(StandInServer.Request req) {
        User user = userByOpenId(String.valueOf(req.param("ui")));
        StringBuilder page = new StringBuilder("<html><head><title>充值中心</title></head><body><h1>充值中心</h1><p>")
                .append(user == null ? "未登录直播" : user.nickname + " 金币余额: " + user.coin).append("</p>");
        for (int yuan : new int[]{6, 30, 98}) {
            page.append("<p>").append(yuan * 10).append("金币 ¥").append(yuan).append("</p>");
        }
        return page.append("</body></html>").toString();
    }

    // ------------------------------------------------------------------ helpers

    private static String signedUser(StandInServer.Request req, UserEndpoint endpoint) throws Exception {
        String check = checkSign(req);
        if (check != null) {
            return check;
        }
        User user = user(req);
        if (user == null) {
            return fail(isEmpty(req.param("token")) ? 10 : 11, isEmpty(req.param("token")) ? "缺少令牌" : "令牌失效");
        }
        return endpoint.handle(user);
    }

    private static User user(StandInServer.Request req) {
        String token = req.param("token");
        if (isEmpty(token)) {
            return null;
        }
        for (User u : USERS.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** null when the request carries a known app_key and a right sign. */
    static String checkSign(StandInServer.Request req, String... unsigned) {
        String secret = APPS.get(String.valueOf(req.param("app_key")));
        if (secret == null) {
            return fail(101, "应用不存在");
        }
        Set<String> skip = new HashSet<>();
        Collections.addAll(skip, unsigned);
        skip.add("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(req.params).entrySet()) {
            if (skip.contains(e.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(secret);
        return md5(text.toString()).equals(req.param("sign")) ? null : fail(101, "签名错误");
    }

    private static JSONObject userJson(User user) {
        JSONObject info = new JSONObject(true);
        info.put("app_id", "1001");
        info.put("user_id", user.userId);
        info.put("nickname", user.nickname);
        info.put("avatar", user.avatar);
        info.put("u_coin", user.coin);
        info.put("point", 0);
        info.put("is_anchor", false);
        info.put("modify_nickname_time", user.renames);
        return info;
    }

    private static JSONObject studioJson(Room room) {
        JSONObject studio = new JSONObject(true);
        studio.put("room_id", room.id);
        studio.put("room_title", room.title);
        studio.put("status", room.status);
        studio.put("cover", "");
        studio.put("nickname", room.anchorName);
        studio.put("watch_num", room.watchers.size());
        studio.put("avatar", "");
        studio.put("anchor_user_id", room.anchorId);
        studio.put("playback", playbacks(room));
        return studio;
    }

    private static JSONArray playbacks(Room room) {
        JSONArray list = new JSONArray();
        String base = "http://127.0.0.1:" + StandInServer.PORT + "/live/" + room.id;
        JSONObject video = new JSONObject(true);
        video.put("label", "hd");
        video.put("url", base + ".flv");
        list.add(video);
        JSONObject audio = new JSONObject(true);
        audio.put("label", "audio");
        audio.put("url", base + ".aac");
        list.add(audio);
        return list;
    }

    private static Room room(String id) {
        synchronized (ROOMS) {
            return id == null ? null : ROOMS.get(id);
        }
    }

    private static Room roomOfAnchor(String anchorId) {
        synchronized (ROOMS) {
            for (Room r : ROOMS.values()) {
                if (r.anchorId.equals(anchorId)) {
                    return r;
                }
            }
        }
        return null;
    }

    private static int intParam(StandInServer.Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String ok(Object data) {
        JSONObject env = new JSONObject(true);
        env.put("code", 1);
        env.put("msg", "success");
        env.put("data", data);
        return env.toJSONString();
    }

    static String fail(int code, String msg) {
        JSONObject env = new JSONObject(true);
        env.put("code", code);
        env.put("msg", msg);
        return env.toJSONString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
