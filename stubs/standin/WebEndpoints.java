/* Stand-in server endpoints for the channel SDK's web, JS bridge and analytics back ends (com.weldeno, com.velretia, com.qq.gdt); registered by StandInServer. */
package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Back ends of the invite/share dialogs, the bury (stat) reports and the bundled analytics SDKs. State is in memory.
 * <ul>
 * <li>sdk/inviteList (session user) -> {invite_num, twice_invite_num, list[{nickname, twice_invite, face}]} from
 * {@link #INVITES}; wz/inviteList (un) -> [{username, status, face}] from {@link #WZ_INVITES} (status "1" once the
 * invitee was online 30 minutes, stat/gameHeart)</li>
 * <li>invite codes: each account gets one ({@link #inviteCode}, carried by the activity page enterGame hands out);
 * sdk/inviteRegister (CoreEndpoints) and wz/inviteRegister (un, invite_code) add the registering account to the
 * inviter the code was issued to ({@link #addInvitee}); an unknown or own code -> 400</li>
 * <li>stat/buryData (bury_data = JSON array of events, model, net_type) and stat/eventLog (et, ev, rc): kept in
 * {@link #BURY} / {@link #EVENT_LOGS}</li>
 * <li>hio/event/upload (HIO SDK, JSON body, header token = Base64(token)): {"code":0} and the event kept in
 * {@link #HIO_EVENTS}; no token -> {"code":401,"message":"Invalid Token"}; no hio_app_id -> {"code":400,
 * "message":"hio_app_id not found"}; hio/log/upload -> kept in {@link #HIO_LOGS}</li>
 * <li>gdt/action/report (GDT recorder, JSON {app, data[...]}) -> {"code":0}, records kept in {@link #GDT_RECORDS}</li>
 * </ul>
 */
public final class WebEndpoints {

    /** One invitee of sdk/inviteList. */
    public static final class Invitee {
        public final String nickname;
        public final int twiceInvite;
        public final String face;

        public Invitee(String nickname, int twiceInvite, String face) {
            this.nickname = nickname;
            this.twiceInvite = twiceInvite;
            this.face = face;
        }
    }

    /** One invitee of wz/inviteList (the share-to-earn page). */
    public static final class WzInvitee {
        public final String username;
        public final String status;
        public final String face;

        public WzInvitee(String username, String status, String face) {
            this.username = username;
            this.status = status;
            this.face = face;
        }
    }

    /** Invitees by inviter user id. */
    public static final Map<String, List<Invitee>> INVITES = new ConcurrentHashMap<>();
    /** wz invitees by inviter user name. */
    public static final Map<String, List<WzInvitee>> WZ_INVITES = new ConcurrentHashMap<>();
    /** Issued invite codes: inviter user id -> code. */
    public static final Map<String, String> INVITE_CODES = new ConcurrentHashMap<>();
    /** stat/buryData reports: {user, events[...], model, net_type}. */
    public static final List<JSONObject> BURY = new CopyOnWriteArrayList<>();
    /** stat/eventLog reports: {user, et, ev, rc}. */
    public static final List<JSONObject> EVENT_LOGS = new CopyOnWriteArrayList<>();
    /** HIO events received (the uploaded JSON). */
    public static final List<JSONObject> HIO_EVENTS = new CopyOnWriteArrayList<>();
    /** HIO log packs received. */
    public static final List<JSONObject> HIO_LOGS = new CopyOnWriteArrayList<>();
    /** GDT action/event records received. */
    public static final List<JSONObject> GDT_RECORDS = new CopyOnWriteArrayList<>();

    private WebEndpoints() {
    }

    static void register(StandInServer server) {
        server.route("sdk/inviteList", req -> {
            LoginEndpoints.Account a = LoginEndpoints.accountOf(req);
            if (a == null) {
                return error(LoginEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            List<Invitee> invitees = INVITES.getOrDefault(a.userId, new ArrayList<>());
            JSONArray list = new JSONArray();
            int twice = 0;
            for (Invitee i : invitees) {
                LoginEndpoints.Account b = LoginEndpoints.accountByName(i.nickname); // + whom the invitee invited
                int n = i.twiceInvite + (b == null ? 0 : INVITES.getOrDefault(b.userId, new ArrayList<>()).size());
                list.put(new JSONObject().put("nickname", i.nickname).put("twice_invite", n).put("face", i.face));
                twice += n;
            }
            return ok(new JSONObject().put("invite_num", invitees.size()).put("twice_invite_num", twice)
                    .put("list", list));
        });
        server.route("wz/inviteList", req -> {
            String name = req.param("un");
            if (name == null || name.isEmpty()) {
                return error(LoginEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            JSONArray list = new JSONArray();
            for (WzInvitee i : WZ_INVITES.getOrDefault(name, new ArrayList<>())) {
                LoginEndpoints.Account a = LoginEndpoints.accountByName(i.username); // valid once online 30 minutes
                boolean valid = a != null && CoreEndpoints.HEARTS.getOrDefault(a.userId, 0L) >= 1800;
                list.put(new JSONObject().put("username", i.username).put("status", valid ? "1" : i.status)
                        .put("face", i.face));
            }
            return ok(list);
        });
        server.route("wz/inviteRegister", req -> addInvitee(req.param("invite_code"),
                LoginEndpoints.accountByName(req.param("un")), true));
        server.route("stat/buryData", req -> {
            String events = req.param("bury_data");
            if (events == null || events.isEmpty()) {
                return error(400, "bury_data missing");
            }
            BURY.add(new JSONObject().put("user", userOf(req)).put("events", new JSONArray(events))
                    .put("model", req.param("model")).put("net_type", req.param("net_type")));
            return ok(new JSONObject());
        });
        server.route("stat/eventLog", req -> {
            EVENT_LOGS.add(new JSONObject().put("user", userOf(req)).put("et", req.param("et"))
                    .put("ev", req.param("ev")).put("rc", req.param("rc")));
            return ok(new JSONObject());
        });
        server.route("hio/event/upload", req -> {
            String token = req.headers.get("token");
            if (token == null || token.isEmpty()) {
                return new JSONObject().put("code", 401).put("message", "Invalid Token").toString();
            }
            JSONObject event = new JSONObject(req.bodyText());
            if (event.optString("hio_app_id").isEmpty()) {
                return new JSONObject().put("code", 400).put("message", "hio_app_id not found").toString();
            }
            event.put("_token", new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8));
            HIO_EVENTS.add(event);
            return new JSONObject().put("code", 0).put("message", "success").toString();
        });
        server.route("hio/log/upload", req -> {
            HIO_LOGS.add(new JSONObject(req.bodyText()));
            return new JSONObject().put("code", 0).put("message", "success").toString();
        });
        server.route("gdt/action/report", req -> {
            JSONObject body = new JSONObject(req.bodyText());
            JSONArray data = body.optJSONArray("data");
            if (data == null) {
                return new JSONObject().put("code", 400).put("msg", "data missing").toString();
            }
            for (int i = 0; i < data.length(); i++) {
                GDT_RECORDS.add(data.getJSONObject(i).put("_app", body.optString("app")));
            }
            return new JSONObject().put("code", 0).put("msg", "ok").toString();
        });
    }

    /** The invite code the stand-in issued to this account (a new one the first time). */
    public static String inviteCode(LoginEndpoints.Account a) {
        return INVITE_CODES.computeIfAbsent(a.userId,
                k -> Long.toString(Math.abs(new java.util.Random().nextLong()) % 2176782336L, 36).toUpperCase());
    }

    /** The invitee joins the list of the inviter the code was issued to (once); wz: the share-to-earn list. */
    static String addInvitee(String code, LoginEndpoints.Account invitee, boolean wz) throws Exception {
        if (invitee == null) {
            return error(LoginEndpoints.NOT_LOGGED_IN, "请先登录");
        }
        LoginEndpoints.Account inviter = null;
        for (Map.Entry<String, String> e : INVITE_CODES.entrySet()) {
            if (e.getValue().equals(code)) {
                inviter = LoginEndpoints.accountByUserId(e.getKey());
            }
        }
        if (inviter == null || inviter == invitee) {
            return error(400, "邀请码无效");
        }
        if (wz) {
            List<WzInvitee> list = WZ_INVITES.computeIfAbsent(inviter.username, k -> new CopyOnWriteArrayList<>());
            if (list.stream().noneMatch(i -> i.username.equals(invitee.username))) {
                list.add(new WzInvitee(invitee.username, "0", ""));
            }
        } else {
            List<Invitee> list = INVITES.computeIfAbsent(inviter.userId, k -> new CopyOnWriteArrayList<>());
            if (list.stream().noneMatch(i -> i.nickname.equals(invitee.username))) {
                list.add(new Invitee(invitee.username, 0, ""));
            }
        }
        return ok(new JSONObject());
    }

    private static String userOf(StandInServer.Request req) {
        LoginEndpoints.Account a = LoginEndpoints.accountOf(req);
        return a == null ? "" : a.userId;
    }


}
