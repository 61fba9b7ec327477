/* Stand-in server endpoints for the channel SDK's init, game and stat back end (com.weldeno); registered by StandInServer. */
package standin;

import static standin.StandInServer.isBlank;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channel SDK's init, game and stat back end as InitApi, GameApi, LogoutApi and RegisterRequestApi call it.
 * Requests come as the form/query field {@code data} = URL-safe Base64 of the JSON parameter object
 * ({@code HttpClient2.buildSignedParams}); {@link #decodeParams} turns it back into parameters. Answers
 * {"code":200,"msg":..,"data":..}. State is in memory (the fields below).
 * <ul>
 * <li>sdk/init (mac, mt, ra, sim, oaid, version): login plan and switches (public knobs), a free user name, an update
 * when {@link #update} is above the request's version</li>
 * <li>stat/deviceActive (mac, mt, sysv, clip, exid): records the device in {@link #ACTIVATED}</li>
 * <li>game/enterGame (session t/ui/un, server_id, server_name, role_id, role_name, role_level): the role of that
 * account on that server in {@link #ROLES} (is_create_role "1" the first time), a session id, the account's
 * real-name / phone state; game/roleLevel updates the role's level</li>
 * <li>game/enterGame's market: the activity page on the account's first enterGame of a day ({@link #MARKET_DAYS})</li>
 * <li>stat/gameHeart (duration): last online seconds per user in {@link #HEARTS}</li>
 * <li>sdk/refreshToken (ut, un, pw): a new token for the account</li>
 * <li>login/userLogout (un): drops the account's token; login/adLogout: the exit-dialog ad ({@link #adImgUrl})</li>
 * <li>sdk/inviteRegister (un, invite_code): records the registration in {@link #INVITE_REGISTRATIONS} and adds the
 * account to its inviter's list (WebEndpoints.addInvitee)</li>
 * </ul>
 * A request whose session token {@code t} does not match its account's token gets code 401 (token expired).
 */
public final class CoreEndpoints {

    /** code of a request with an expired session token (TokenErrorChecker). */
    static final int TOKEN_EXPIRED = 401;

    /** sdk/init login_plan (1 = auto-login plan). */
    public static volatile int loginPlan = 0;
    /** sdk/init login_method: 0 account/password, 1 outgoing-SMS register, 2 one-key (-Dstandin.loginMethod). */
    public static volatile int loginMethod = Integer.getInteger("standin.loginMethod", 0);
    /** sdk/init visitor_mode: "1" = guest mode (-Dstandin.visitorMode). */
    public static volatile String visitorMode = System.getProperty("standin.visitorMode", "0");
    /** sdk/init notify_mobile: where the outgoing-SMS register sends its text (-Dstandin.notifyMobile). */
    public static volatile String notifyMobile = System.getProperty("standin.notifyMobile", "");
    /** sdk/init reg_protocol_version (a higher value than the app saved shows the protocol again). */
    public static volatile int protocolVersion = 1;
    /** sdk/init update: the newest version, ":force" for a forced update (-Dstandin.update=VERSION[:force]; "" = none). */
    public static volatile String update = System.getProperty("standin.update", "");
    /** login/adLogout: the exit dialog's ad (empty = none). */
    public static volatile String adImgUrl = "";
    public static volatile String adLink = "";

    /** stat/deviceActive: every device that activated, by mac (device id), with what it sent. */
    public static final Map<String, JSONObject> ACTIVATED = new ConcurrentHashMap<>();
    /** sdk/init: how many init requests each device made. */
    public static final Map<String, Integer> INITS = new ConcurrentHashMap<>();
    /** game/enterGame: roles by "userId|server_id|role_id" -> {server_name, role_name, role_level}. */
    public static final Map<String, JSONObject> ROLES = new ConcurrentHashMap<>();
    /** stat/gameHeart: last reported online seconds by user id. */
    public static final Map<String, Long> HEARTS = new ConcurrentHashMap<>();
    /** game/enterGame: the day each user last got the market (activity) page. */
    public static final Map<String, String> MARKET_DAYS = new ConcurrentHashMap<>();
    /** sdk/inviteRegister: {un, invite_code} in arrival order. */
    public static final List<JSONObject> INVITE_REGISTRATIONS = new CopyOnWriteArrayList<>();

    private static final AtomicLong SESSION_SEQ = new AtomicLong(1);
    private static final AtomicLong NAME_SEQ = new AtomicLong(1);

    private CoreEndpoints() {
    }

    /**
     * Decodes a channel-SDK request: its {@code data} field (URL-safe Base64 of a JSON object) becomes parameters,
     * merged into {@code req.params} (parameters already there win). Returns {@code req.params}.
     */
    public static Map<String, String> decodeParams(StandInServer.Request req) {
        String data = req.param("data");
        if (data != null && !data.isEmpty()) {
            try {
                byte[] raw = Base64.getUrlDecoder().decode(data.trim());
                JSONObject json = new JSONObject(new String(raw, StandardCharsets.UTF_8));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    req.params.putIfAbsent(k, json.optString(k));
                }
            } catch (Exception e) {
                // not an encoded parameter object: the params stay as they came
            }
        }
        return req.params;
    }

    static void register(StandInServer server) {
        server.route("sdk/init", req -> {
            Map<String, String> p = decodeParams(req);
            String device = p.getOrDefault("mac", "");
            INITS.merge(device, 1, Integer::sum);
            JSONObject data = new JSONObject()
                    .put("login_plan", loginPlan)
                    .put("username", freeUserName())
                    .put("bound_day_list", "[3,5,8,13,21]")
                    .put("notify_mobile", notifyMobile)
                    .put("login_method", loginMethod)
                    .put("login_method2", loginMethod)
                    .put("visitor_mode", visitorMode)
                    .put("is_float_guide", 0)
                    .put("reg_protocol_version", protocolVersion)
                    .put("force_update", 0).put("version_code", 0).put("apk_url", "").put("version_state", "");
            String[] newest = update.split(":");
            if (compareVersions(newest[0], p.getOrDefault("version", "0")) > 0) {
                // an update when the newest version is above the app's version that the request carries
                data.put("force_update", newest.length > 1 && "force".equals(newest[1]) ? 1 : 0)
                        .put("version_code", Float.parseFloat(newest[0].replaceAll("^(\\d+(\\.\\d+)?).*", "$1")))
                        .put("apk_url", "http://127.0.0.1:" + StandInServer.PORT + "/download/game-" + newest[0] + ".apk")
                        .put("version_state", "发现新版本 " + newest[0]);
            }
            return ok(data);
        });
        server.route("stat/deviceActive", req -> {
            Map<String, String> p = decodeParams(req);
            String device = p.get("mac");
            if (isBlank(device)) {
                return error(400, "mac missing");
            }
            ACTIVATED.put(device, new JSONObject().put("mt", p.get("mt")).put("sysv", p.get("sysv"))
                    .put("clip", p.get("clip")).put("exid", p.get("exid")));
            return ok(new JSONObject());
        });
        server.route("game/enterGame", req -> {
            decodeParams(req);
            LoginEndpoints.Account a = sessionAccount(req);
            if (a == null) {
                return error(LoginEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            if (tokenExpired(req, a)) {
                return error(TOKEN_EXPIRED, "token已过期");
            }
            String serverId = req.param("server_id");
            String roleId = req.param("role_id");
            if (isBlank(serverId) || isBlank(roleId)) {
                return error(400, "区服或角色信息缺失");
            }
            String key = a.userId + "|" + serverId + "|" + roleId;
            boolean created = !ROLES.containsKey(key);
            ROLES.put(key, new JSONObject().put("server_name", req.param("server_name"))
                    .put("role_name", req.param("role_name")).put("role_level", req.param("role_level")));
            seen("game/enterGame", a, key + " " + ROLES.get(key) + (created ? " (new role)" : ""));
            JSONObject data = new JSONObject()
                    .put("is_create_role", created ? "1" : "0")
                    .put("server_id", serverId)
                    .put("role_id", roleId)
                    .put("session_id", String.valueOf(SESSION_SEQ.getAndIncrement()))
                    // every pay type the SDK implements, in the back end's own order
                    .put("pay_sort", "[20,24,2,35,25,28,22,30,27,36]")
                    .put("pay_identity_type", "0")
                    .put("pay_discount_des", new JSONArray().toString())
                    .put("authStatus", a.authenticated ? "1" : "0")
                    .put("isUnderAge", String.valueOf(a.underAge))
                    .put("isBindMobile", a.mobile == null ? "0" : "1")
                    .put("live", LiveEndpoints.liveConfig())
                    .put("market", marketOf(req, a));
            return ok(data);
        });
        server.route("game/roleLevel", req -> {
            decodeParams(req);
            LoginEndpoints.Account a = sessionAccount(req);
            if (a == null) {
                return error(LoginEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            if (tokenExpired(req, a)) {
                return error(TOKEN_EXPIRED, "token已过期");
            }
            String prefix = a.userId + "|" + req.param("server_id") + "|";
            for (Map.Entry<String, JSONObject> e : ROLES.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    e.getValue().put("role_name", req.param("role_name")).put("role_level", req.param("role_level"));
                    seen("game/roleLevel", a, e.getKey() + " " + e.getValue());
                }
            }
            return ok(new JSONObject());
        });
        server.route("stat/gameHeart", req -> {
            decodeParams(req);
            LoginEndpoints.Account a = sessionAccount(req);
            if (a == null) {
                return error(LoginEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            long duration;
            try {
                duration = Long.parseLong(req.param("duration"));
            } catch (Exception e) {
                return error(400, "duration missing");
            }
            HEARTS.put(a.userId, duration);
            seen("stat/gameHeart", a, "duration " + duration + "s, token " + req.param("t")
                    + (tokenExpired(req, a) ? " (expired)" : ""));
            return ok(new JSONObject());
        });
        server.route("sdk/refreshToken", req -> {
            decodeParams(req);
            LoginEndpoints.Account a = LoginEndpoints.accountByName(req.param("un"));
            if (a == null) {
                return error(LoginEndpoints.NO_ACCOUNT, "账号不存在");
            }
            if (!a.password.equals(req.param("pw"))) {
                return error(LoginEndpoints.WRONG_PASSWORD, "密码错误");
            }
            a.token = "T" + Long.toHexString(System.nanoTime()) + a.userId;
            seen("sdk/refreshToken", a, "new token " + a.token);
            return ok(new JSONObject().put("token", a.token));
        });
        server.route("login/userLogout", req -> {
            decodeParams(req);
            LoginEndpoints.Account a = sessionAccount(req);
            if (a == null) {
                return error(LoginEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            a.token = null;
            seen("login/userLogout", a, "");
            return ok(new JSONObject());
        });
        server.route("login/adLogout", req -> {
            decodeParams(req);
            return ok(new JSONObject().put("img_url", adImgUrl).put("img_link", adLink));
        });
        server.route("sdk/inviteRegister", req -> {
            decodeParams(req);
            String code = req.param("invite_code");
            if (isBlank(code)) {
                return error(400, "invite_code missing");
            }
            INVITE_REGISTRATIONS.add(new JSONObject().put("un", req.param("un")).put("invite_code", code));
            return WebEndpoints.addInvitee(code, sessionAccount(req), false);
        });
    }

    /** enterGame's market: the activity page (carrying the account's invite code) on its first enterGame of a day. */
    private static String marketOf(StandInServer.Request req, LoginEndpoints.Account a) {
        String today = java.time.LocalDate.now().toString();
        return today.equals(MARKET_DAYS.put(a.userId, today)) ? "" : "http://"
                + req.headers.getOrDefault("host", "127.0.0.1:" + StandInServer.PORT) + "/sdk/activity?invite_code="
                + WebEndpoints.inviteCode(a);
    }

    /** The account of the request's session params (user name first: the SDK sends its user id under ui). */
    private static LoginEndpoints.Account sessionAccount(StandInServer.Request req) {
        LoginEndpoints.Account a = LoginEndpoints.accountByName(req.param("un"));
        return a != null ? a : LoginEndpoints.accountOf(req);
    }

    /** Prints what a session route recorded: [stand-in] PATH user USERID: WHAT. */
    private static void seen(String path, LoginEndpoints.Account a, String what) {
        System.out.println("[stand-in] " + path + " user " + a.userId + ": " + what);
    }

    private static boolean tokenExpired(StandInServer.Request req, LoginEndpoints.Account a) {
        String t = req.param("t");
        return !isBlank(t) && !t.equals(a.token);
    }

    private static String freeUserName() {
        String name;
        do {
            name = "ch" + (10000000 + NAME_SEQ.getAndIncrement());
        } while (LoginEndpoints.ACCOUNTS.containsKey(name));
        return name;
    }


    /** Dotted versions compared part by part as numbers ("" or a non-number counts as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0,
                    i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }


}
