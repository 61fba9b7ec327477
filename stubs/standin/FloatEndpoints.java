/* Stand-in server endpoints for the channel SDK's float ball, user centre, red dots and push back end (com.weldeno); registered by StandInServer. */
package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Float ball, user centre and push back end as FloatBallController, FlowBallFetcher, UserCenterInfo, EventReporter,
 * StatReporter and SdkConfig call it. Answers {"code":200,"msg":..,"data":..}; the user is the session's account
 * ({@link LoginEndpoints#accountOf}), the state is in memory:
 * <ul>
 * <li>sdk/pushInit -> flowball_frequent, reach_frequent (seconds, {@link #flowBallSeconds}, {@link #pushSeconds})</li>
 * <li>sdk/flowball -> list[{push_type}] ({@link #flowBallType}); sdk/flowballSwitch -> is_open ({@link #actSwitch})</li>
 * <li>sdk/userCenter -> the account's face, nickname, real-name and phone state, vip, menus, skin, button links and
 * red dots ({@link #stateOf}); links point back at this server's host</li>
 * <li>stat/menuRed and stat/menuClick (menu_id) clear a red dot: money, msg, kf or a menu id; img/blank.png is the
 * promote pictures' blank PNG</li>
 * <li>sdk/promote (scene) -> list of the user's promotes (a picture and a message one queued per new account) not yet closed or clicked ({@link #PROMOTES}) and the task
 * push ({@link #taskText}); sdk/promote_show, sdk/promote_close, sdk/promote_click (log_id) record the promote</li>
 * <li>stat/clickBall (ct), stat/hideBall (type), stat/menuClick (menu_name, menu_id) are recorded in {@link #EVENTS}
 * (and printed, "[stand-in] path key=value ...")</li>
 * </ul>
 */
public final class FloatEndpoints {

    /** Float ball promo type sdk/flowball hands out (0 = none). */
    public static volatile int flowBallType = 0;
    /** is_open of sdk/flowballSwitch: "1" show the activity page, "2" never, else once a day. */
    public static volatile String actSwitch = "0";
    public static volatile long flowBallSeconds = 300;
    public static volatile long pushSeconds = 300;
    /** Task push text ("" = none), its window page type and daily limit. */
    public static volatile String taskText = "";
    public static volatile String taskWindowType = "";
    public static volatile int taskMaxCount = 1;

    /** Red dots and read menus of one user: a new account has unread wallet, system and service messages. */
    public static final class UserState {
        public volatile int walletMsg = 1;
        public volatile int systemMsg = 1;
        public volatile int serviceMsg = 1;
        public final Set<String> readMenus = Collections.synchronizedSet(new HashSet<String>());
    }

    /** A promote to push: mode 1 picture, 2 message, 3/5 picture on the ball, 4 message on the ball. */
    public static final class Promote {
        public final String id;
        public final int mode;
        public final String text;
        public final String image;
        public final String link;
        public final long endTime;
        /** Only this user gets it; null for everyone. */
        public final String userId;

        public Promote(String userId, int mode, String text, String image, String link, long endTime) {
            this.id = String.valueOf(PROMOTE_SEQ.incrementAndGet());
            this.userId = userId;
            this.mode = mode;
            this.text = text;
            this.image = image;
            this.link = link;
            this.endTime = endTime;
        }
    }

    public static final Map<String, UserState> STATES = new ConcurrentHashMap<>();
    public static final List<Promote> PROMOTES = new CopyOnWriteArrayList<>();
    /** Recorded calls: "path key=value ..." in order. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /** log_id -> "show" / "close" / "click" (last one). */
    public static final Map<String, String> PROMOTE_LOG = new ConcurrentHashMap<>();

    private static final AtomicLong PROMOTE_SEQ = new AtomicLong(0);
    /** The promote pictures' route: a blank (white) 300x400 PNG. */
    static final String BLANK_PNG = "img/blank.png";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAASwAAAGQAQAAAAA8DmDWAAAASElEQVR42u3KoQEAAAwCIP9/Wl9YWIRMehJN0z"
            + "RN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN07TvNsRTKBbSW1A1AAAAAElFTkSuQmCC";
    private static final String[][] MENUS = {
            {"gift", "游戏礼包", "1"},
            {"task", "任务中心", "1"},
            {"act", "活动中心", "2"},
            {"month", "超级月卡", "1"},
    };

    private FloatEndpoints() {
    }

    /** The state of a user id, made on first use with one picture and one message promote queued for the user. */
    public static UserState stateOf(String userId) {
        UserState s = STATES.get(userId);
        if (s == null) {
            s = new UserState();
            UserState old = STATES.putIfAbsent(userId, s);
            if (old != null) {
                s = old;
            } else {
                String base = "http://127.0.0.1:" + StandInServer.PORT + "/";
                PROMOTES.add(new Promote(userId, 1, "新服开启, 首充双倍", base + BLANK_PNG, base + "wap/promote/pic", 0));
                PROMOTES.add(new Promote(userId, 2, "新人礼包已发放, 点击领取", base + BLANK_PNG, base + "wap/promote/msg", 0));
            }
        }
        return s;
    }

    static void register(StandInServer server) {
        server.route("sdk/pushInit", req -> {
            JSONObject data = new JSONObject();
            data.put("flowball_frequent", flowBallSeconds);
            data.put("reach_frequent", pushSeconds);
            return ok(data);
        });
        server.route("sdk/flowball", req -> {
            JSONArray list = new JSONArray();
            if (flowBallType != 0) {
                list.put(new JSONObject().put("push_type", flowBallType));
            }
            return ok(new JSONObject().put("list", list));
        });
        server.route("sdk/flowballSwitch", req -> ok(new JSONObject().put("is_open", actSwitch)));
        server.route("sdk/userCenter", req -> {
            LoginEndpoints.Account a = LoginEndpoints.accountOf(req);
            if (a == null) {
                return error(LoginEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            return ok(userCenter(req, a));
        });
        server.route("stat/menuRed", req -> {
            LoginEndpoints.Account a = LoginEndpoints.accountOf(req);
            if (a == null) {
                return error(LoginEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            read(stateOf(a.userId), req.param("menu_id"));
            record(req, "menu_id");
            return ok(new JSONObject());
        });
        server.route(BLANK_PNG, req -> "data:image/png;base64," + PNG);
        server.route("sdk/promote", req -> {
            LoginEndpoints.Account a = LoginEndpoints.accountOf(req);
            JSONArray list = new JSONArray();
            String userId = a == null ? null : a.userId;
            if (userId != null) {
                stateOf(userId);
            }
            for (Promote p : PROMOTES) {
                String logId = logIdOf(p, userId);
                String done = PROMOTE_LOG.get(logId);
                if ((p.userId == null || p.userId.equals(userId)) && !"close".equals(done) && !"click".equals(done)) {
                    list.put(promoteJson(p, logId));
                }
            }
            JSONObject data = new JSONObject().put("list", list);
            if (taskText != null && !taskText.isEmpty()) {
                data.put("task", new JSONObject().put("text", taskText).put("window_url_type", taskWindowType)
                        .put("max_count", taskMaxCount));
            }
            record(req, "scene", "is_new");
            return ok(data);
        });
        server.route("sdk/promote_show", req -> promoteLog(req, "show"));
        server.route("sdk/promote_close", req -> promoteLog(req, "close"));
        server.route("sdk/promote_click", req -> promoteLog(req, "click"));
        server.route("stat/clickBall", req -> {
            record(req, "ct");
            return ok(new JSONObject());
        });
        server.route("stat/hideBall", req -> {
            record(req, "type");
            return ok(new JSONObject());
        });
        server.route("stat/menuClick", req -> {
            LoginEndpoints.Account a = LoginEndpoints.accountOf(req);
            if (a != null) {
                read(stateOf(a.userId), req.param("menu_id"));
            }
            record(req, "menu_name", "menu_id");
            return ok(new JSONObject());
        });
    }

    /** The user opened a menu: its red dot (money, msg, kf or a menu id) is read. */
    private static void read(UserState s, String menuId) {
        if ("money".equals(menuId)) {
            s.walletMsg = 0;
        } else if ("msg".equals(menuId)) {
            s.systemMsg = 0;
        } else if ("kf".equals(menuId)) {
            s.serviceMsg = 0;
        } else if (menuId != null) {
            s.readMenus.add(menuId);
        }
    }

    private static JSONObject userCenter(StandInServer.Request req, LoginEndpoints.Account a) throws Exception {
        UserState s = stateOf(a.userId);
        String base = "http://" + req.headers.getOrDefault("host", "127.0.0.1:" + StandInServer.PORT) + "/";
        JSONObject data = new JSONObject();
        data.put("face", "");
        data.put("nickname", a.username);
        data.put("vip_level", 0);
        data.put("vip_exp", 0);
        data.put("next_exp", 100);
        data.put("is_auth_realname", a.authenticated ? 1 : 0);
        data.put("is_bind_mobile", a.mobile != null ? 1 : 0);
        JSONArray menus = new JSONArray();
        for (String[] m : MENUS) {
            JSONObject item = new JSONObject();
            item.put("id", m[0]);
            item.put("title", m[1]);
            item.put("link", base + "wap/" + m[0]);
            item.put("open_type", Integer.parseInt(m[2]));
            item.put("icon", "");
            item.put("menu_desc", "");
            item.put("without_data", 0);
            item.put("show_title", 1);
            item.put("close", 0);
            item.put("head_icon", "");
            // 礼包有新内容, 读过后不再显示
            item.put("is_red", "gift".equals(m[0]) && !s.readMenus.contains(m[0]) ? 1 : 0);
            menus.put(item);
        }
        data.put("menus", menus);
        data.put("skin", new JSONObject().put("icon", "").put("landscape", "").put("portrait", ""));
        JSONObject button = new JSONObject();
        button.put("kefu_link", base + "wap/kefu");
        button.put("avatar_link", base + "wap/avatar");
        button.put("message_link", base + "wap/message");
        button.put("mobile_link", base + "wap/mobile");
        button.put("realname_link", base + "wap/realname");
        button.put("wallet_link", base + "wap/wallet");
        button.put("setting_link", base + "wap/setting");
        button.put("vip_link", base + "wap/vip");
        button.put("ex_link", base + "wap/ex");
        data.put("button", button);
        JSONObject red = new JSONObject();
        red.put("walltMsg", s.walletMsg);
        red.put("systemMsg", s.systemMsg);
        red.put("serviceMsg", s.serviceMsg);
        red.put("flowballMsg", s.walletMsg == 1 || s.systemMsg == 1 || s.serviceMsg == 1 ? 1 : 0);
        data.put("reddot", red);
        return data;
    }

    private static String logIdOf(Promote p, String userId) {
        return p.id + "-" + (userId == null ? "0" : userId);
    }

    private static JSONObject promoteJson(Promote p, String logId) throws Exception {
        JSONObject item = new JSONObject();
        item.put("id", p.id);
        item.put("log_id", logId);
        item.put("promote_mode", p.mode);
        item.put("promote_link", p.link == null ? "" : p.link);
        item.put("promote_topic", p.text == null ? "" : p.text);
        item.put("end_time", p.endTime);
        JSONObject source = new JSONObject();
        source.put("text", p.text == null ? "" : p.text);
        source.put("portrait", p.image == null ? "" : p.image);
        source.put("landscape", p.image == null ? "" : p.image);
        source.put("left", p.image == null ? "" : p.image);
        source.put("right", p.image == null ? "" : p.image);
        item.put("promote_source", source.toString());
        return item;
    }

    private static String promoteLog(StandInServer.Request req, String what) throws Exception {
        String logId = req.param("log_id");
        if (logId == null || logId.isEmpty()) {
            return error(400, "log_id");
        }
        PROMOTE_LOG.put(logId, what);
        record(req, "log_id");
        return ok(new JSONObject());
    }

    private static void record(StandInServer.Request req, String... keys) {
        List<String> parts = new ArrayList<>();
        parts.add(req.path.substring(req.path.lastIndexOf('/', req.path.lastIndexOf('/') - 1) + 1));
        for (String k : keys) {
            parts.add(k + "=" + req.param(k));
        }
        EVENTS.add(String.join(" ", parts));
        System.out.println("[stand-in] " + String.join(" ", parts));
    }


}
