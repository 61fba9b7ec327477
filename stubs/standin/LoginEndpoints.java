/* Stand-in server endpoints for the channel SDK's login, register, real-name and bind-phone back end (com.weldeno); registered by StandInServer. */
package standin;

import static standin.StandInServer.isBlank;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Account back end as the login requests (login2), RegisterRequestApi, AccountApi, PhoneBinder and the real-name
 * dialogs call it. Requests carry the session params (t token, ui user id, un user name); answers
 * {"code":200,"msg":..,"data":..}. State is in memory: {@link #ACCOUNTS} and the SMS codes sent ({@link #SMS_OUTBOX}).
 * <ul>
 * <li>login/normalLogin (un, pw), login/autoLogin (un, at): the account, with a new token and auto token</li>
 * <li>register/fastReg -> a free user name; register/normalReg (un, pw) -> a new account; register/visitor -> the
 * device's guest account (by oaid/mac), made on first use; register/msgFastReg (mt) -> the account of the phone that
 * sent the text mt to notify_mobile ({@link CoreEndpoints#notifyMobile}), made on first use; 302 while none arrived</li>
 * <li>sms/receive (sender, destination, text): the SMS gateway, an SMS the device sent ({@link #SMS_INBOX})</li>
 * <li>register/authCode (un = phone) -> userid, sends a 4-digit code; register/verifyCode (un, ac, ui) -> the phone's
 * account, made on first use</li>
 * <li>flash/login (token of the one-key login stand-in: "SY" + Base64("phone:time")) -> the phone's account;
 * flash/bindMobile (token) binds that phone to the session's account</li>
 * <li>weibo/toWeibo: Weibo's authorisation page; redirects to the SDK's callback weibo/showData?data= with the signed-in
 * Weibo user (ta) and a code it issues (tat)</li>
 * <li>login/thirdLogin (tp, ta, tua, tat) -> the third-party account, made on first use; only for an issued code</li>
 * <li>user/bindAuthCode (bm) sends a code; user/bindVerifyCode (ac, bm) binds bm to the session's account</li>
 * <li>passwd/modifyPwd (un, pw, npw) -> passwd</li>
 * <li>smrz/identity (rln, idcd, scene, flag) -> is_bind_mobile, is_adult (from the id card's birth date), and for
 * flag 1 a gift: cardno, coupon (scene 11-13 -> 1-3), tip; account/identityInfo -> authStatus</li>
 * </ul>
 * The real-name switches the server hands out (identity.authSwitch, showAuthTip, play-time limits) are the public
 * static fields below.
 */
public final class LoginEndpoints {

    static final int WRONG_PASSWORD = 1101;
    static final int ACCOUNT_EXISTS = 1102;
    static final int NO_ACCOUNT = 1103;
    static final int WRONG_CODE = 1104;
    static final int BAD_INPUT = 1105;
    static final int AUTO_LOGIN_EXPIRED = 1106;
    static final int NOT_LOGGED_IN = 1107;

    /** identity.authSwitch.login: 0 real-name off, 1 on, 2 ask. */
    public static volatile int authSwitchLogin = 1;
    /** identity.authSwitch.pay: 0 off, 1 required before pay, 2 ask. */
    public static volatile int authSwitchPay = 1;
    /** identity.authSwitch.loginDuration: 1 = play-time limits on. */
    public static volatile int authSwitchLoginDuration = 1;
    /** identity.showAuthTip: 1 real-name at login, 2/3 tip after login (-Dstandin.showAuthTip). */
    public static volatile int showAuthTip = Integer.getInteger("standin.showAuthTip", 0);
    /** login_bound_count: how many times a day the app asks an account without a phone to bind one (0 = never;
     * -Dstandin.loginBoundCount). */
    public static volatile int loginBoundCount = Integer.getInteger("standin.loginBoundCount", 0);
    /** pay_bound_count of an order (PayEndpoints): the same before pay (-Dstandin.payBound). */
    public static volatile int payBound = Integer.getInteger("standin.payBound", 0);

    /** One account. */
    public static final class Account {
        public final String userId;
        public final String username;
        public volatile String password;
        public volatile String token;
        public volatile String autoToken;
        /** Bound phone number, null if none. */
        public volatile String mobile;
        public volatile boolean authenticated;
        /** 0 unknown, 1 under age, 2 adult. */
        public volatile int underAge;
        public volatile String realName;
        public volatile String idCard;
        /** Seconds played before this login: the last heartbeat duration of each earlier session. */
        public volatile long playedSeconds;

        Account(String userId, String username, String password) {
            this.userId = userId;
            this.username = username;
            this.password = password;
        }
    }

    /** Every account by user name (PAY and FLOAT read it: see the lookups below). */
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone (what that phone's inbox shows). */
    public static final Map<String, String> SMS_OUTBOX = new ConcurrentHashMap<>();
    /** sms/receive: the SMS that reached the gateway, {sender, destination, text}, not yet used by msgFastReg. */
    public static final List<String[]> SMS_INBOX = new CopyOnWriteArrayList<>();
    /** weibo/toWeibo: the codes issued, code -> Weibo user id; a code is good once. */
    private static final Map<String, String> WEIBO_CODES = new ConcurrentHashMap<>();
    /** The Weibo user signed in on the authorisation page. */
    private static final String WEIBO_UID = String.valueOf(5000000000L + new Random().nextInt(1000000000));

    /** register/authCode: the userid handed out with a phone's code. */
    private static final Map<String, String> PHONE_USER_IDS = new ConcurrentHashMap<>();
    /** register/visitor: guest account name by device. */
    private static final Map<String, String> GUESTS = new ConcurrentHashMap<>();
    /** login/thirdLogin and register/msgFastReg: account name by outside identity. */
    private static final Map<String, String> LINKED = new ConcurrentHashMap<>();

    private static final AtomicLong USER_SEQ = new AtomicLong(100000);
    private static final Random RANDOM = new Random();

    private LoginEndpoints() {
    }

    /** The account of a request's session params: ui, else un, else t; null when none matches. */
    public static Account accountOf(StandInServer.Request req) {
        Account a = accountByUserId(req.param("ui"));
        if (a == null) {
            a = accountByName(req.param("un"));
        }
        if (a == null) {
            a = accountByToken(req.param("t"));
        }
        return a;
    }

    public static Account accountByName(String username) {
        return isBlank(username) ? null : ACCOUNTS.get(username);
    }

    public static Account accountByUserId(String userId) {
        if (isBlank(userId)) {
            return null;
        }
        for (Account a : ACCOUNTS.values()) {
            if (userId.equals(a.userId)) {
                return a;
            }
        }
        return null;
    }

    public static Account accountByToken(String token) {
        if (isBlank(token)) {
            return null;
        }
        for (Account a : ACCOUNTS.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    /** Makes an account (tests may call it to have one in place). */
    public static synchronized Account createAccount(String username, String password) {
        Account a = new Account(String.valueOf(USER_SEQ.incrementAndGet()), username, password);
        ACCOUNTS.put(username, a);
        return a;
    }

    static void register(StandInServer server) {
        route(server, "login/normalLogin", req -> {
            Account a = accountByName(req.param("un"));
            if (a == null) {
                a = accountByMobile(req.param("un"));
            }
            if (a == null || isBlank(req.param("pw")) || !req.param("pw").equals(a.password)) {
                return error(WRONG_PASSWORD, "账号或密码错误");
            }
            return login(a, false);
        });
        route(server, "login/autoLogin", req -> {
            Account a = accountByName(req.param("un"));
            if (a == null || isBlank(req.param("at")) || !req.param("at").equals(a.autoToken)) {
                return error(AUTO_LOGIN_EXPIRED, "登录已失效,请重新登录");
            }
            return login(a, false);
        });
        route(server, "register/fastReg", req -> {
            JSONObject data = new JSONObject();
            data.put("username", freeName("ch"));
            return ok(data);
        });
        route(server, "register/normalReg", req -> {
            String un = req.param("un");
            String pw = req.param("pw");
            if (isBlank(un) || isBlank(pw)) {
                return error(BAD_INPUT, "账号和密码不能为空");
            }
            synchronized (LoginEndpoints.class) {
                if (ACCOUNTS.containsKey(un)) {
                    return error(ACCOUNT_EXISTS, "该账号已被注册");
                }
                return login(createAccount(un, pw), true);
            }
        });
        route(server, "register/visitor", req -> {
            String device = firstNonBlank(req.param("oaid"), req.param("mac"));
            synchronized (LoginEndpoints.class) {
                Account a = device == null ? null : accountByName(GUESTS.get(device));
                if (a != null) {
                    return login(a, false);
                }
                a = createAccount(freeName("yk"), randomPassword());
                if (device != null) {
                    GUESTS.put(device, a.username);
                }
                return login(a, true);
            }
        });
        route(server, "register/msgFastReg", req -> {
            String mt = req.param("mt");
            if (isBlank(mt)) {
                return error(BAD_INPUT, "短信内容为空");
            }
            for (String[] sms : SMS_INBOX) {
                if (mt.equals(sms[2]) && sms[1].equals(CoreEndpoints.notifyMobile) && SMS_INBOX.remove(sms)) {
                    return phoneLogin(sms[0]);
                }
            }
            return error(302, "短信尚未送达,请稍候");
        });
        server.route("sms/receive", req -> {
            if (isBlank(req.param("sender")) || isBlank(req.param("destination")) || req.param("text") == null) {
                return error(BAD_INPUT, "sender, destination and text required");
            }
            SMS_INBOX.add(new String[]{req.param("sender"), req.param("destination"), req.param("text")});
            return ok(new JSONObject());
        });
        server.route("weibo/toWeibo", req -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            WEIBO_CODES.put(code, WEIBO_UID);
            String data = new JSONObject().put("ta", WEIBO_UID).put("tat", code).toString();
            return "redirect:https://passport.sdk.vendor.example/weibo/showData?data=" + Base64.encodeToString(
                    data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        });
        route(server, "register/authCode", req -> {
            String phone = req.param("un");
            if (!isPhone(phone)) {
                return error(BAD_INPUT, "请输入正确的手机号码");
            }
            Account a = accountByMobile(phone);
            String userId = a != null ? a.userId : PHONE_USER_IDS.computeIfAbsent(phone,
                    p -> String.valueOf(USER_SEQ.incrementAndGet()));
            sendCode(phone);
            JSONObject data = new JSONObject();
            data.put("userid", userId);
            return ok(data);
        });
        route(server, "register/verifyCode", req -> {
            String phone = req.param("un");
            if (!isPhone(phone) || !takeCode(phone, req.param("ac"))) {
                return error(WRONG_CODE, "验证码错误");
            }
            synchronized (LoginEndpoints.class) {
                Account a = accountByMobile(phone);
                if (a != null) {
                    if (!a.userId.equals(req.param("ui"))) {
                        return error(WRONG_CODE, "请重新获取验证码");
                    }
                    return login(a, false);
                }
                String userId = PHONE_USER_IDS.get(phone);
                if (userId == null || !userId.equals(req.param("ui"))) {
                    return error(WRONG_CODE, "请重新获取验证码");
                }
                PHONE_USER_IDS.remove(phone);
                a = new Account(userId, ACCOUNTS.containsKey(phone) ? freeName("sj") : phone, randomPassword());
                a.mobile = phone;
                ACCOUNTS.put(a.username, a);
                return login(a, true);
            }
        });
        route(server, "flash/login", req -> {
            String phone = phoneOfFlashToken(req.param("token"));
            if (phone == null) {
                return error(BAD_INPUT, "一键登录失败,请使用其他方式登录");
            }
            return phoneLogin(phone);
        });
        route(server, "flash/bindMobile", req -> {
            Account a = accountOf(req);
            String phone = phoneOfFlashToken(req.param("token"));
            if (a == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            if (phone == null) {
                return error(BAD_INPUT, "绑定失败");
            }
            a.mobile = phone;
            return ok(new JSONObject());
        });
        route(server, "login/thirdLogin", req -> {
            String ta = req.param("ta");
            String tat = req.param("tat");
            if (isBlank(ta) || isBlank(tat) || !"2".equals(req.param("tp")) || !WEIBO_CODES.remove(tat, ta)) {
                return error(BAD_INPUT, "授权未成功");
            }
            return linkedLogin("third:" + req.param("tp") + ":" + ta, "sf");
        });
        route(server, "user/bindAuthCode", req -> {
            String phone = req.param("bm");
            if (accountOf(req) == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            if (!isPhone(phone)) {
                return error(BAD_INPUT, "请输入正确的手机号码");
            }
            sendCode(phone);
            return ok(new JSONObject());
        });
        route(server, "user/bindVerifyCode", req -> {
            Account a = accountOf(req);
            String phone = req.param("bm");
            if (a == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            if (!isPhone(phone) || !takeCode(phone, req.param("ac"))) {
                return error(WRONG_CODE, "验证码错误");
            }
            a.mobile = phone;
            return ok(new JSONObject());
        });
        route(server, "passwd/modifyPwd", req -> {
            Account a = accountByName(req.param("un"));
            if (a == null || isBlank(req.param("pw")) || !req.param("pw").equals(a.password)) {
                return error(WRONG_PASSWORD, "原密码错误");
            }
            if (isBlank(req.param("npw"))) {
                return error(BAD_INPUT, "请输入密码");
            }
            a.password = req.param("npw");
            JSONObject data = new JSONObject();
            data.put("passwd", a.password);
            return ok(data);
        });
        route(server, "smrz/identity", req -> {
            Account a = accountOf(req);
            if (a == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            String name = req.param("rln");
            String id = req.param("idcd");
            if (isBlank(name) || !isIdCard(id)) {
                return error(BAD_INPUT, "请输入正确的姓名和身份证号");
            }
            a.realName = name;
            a.idCard = id.toUpperCase();
            a.authenticated = true;
            a.underAge = isAdult(id) ? 2 : 1;
            JSONObject data = new JSONObject();
            data.put("is_bind_mobile", a.mobile != null ? 1 : 0);
            data.put("is_adult", a.underAge == 2 ? 1 : 0);
            int scene = parseInt(req.param("scene"));
            if ("1".equals(req.param("flag")) && scene >= 11 && scene <= 13) {
                data.put("cardno", "GIFT" + a.userId + scene);
                data.put("coupon", scene - 10);
                data.put("tip", "实名认证成功,礼包已发放");
            } else {
                data.put("tip", "实名认证成功");
            }
            return ok(data);
        });
        route(server, "account/identityInfo", req -> {
            Account a = accountOf(req);
            if (a == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            JSONObject data = new JSONObject();
            data.put("authStatus", a.authenticated ? "1" : "0");
            data.put("isUnderAge", a.underAge);
            return ok(data);
        });
    }

    /** Routes path to the endpoint with the channel SDK's request decoded into req.params. */
    private static void route(StandInServer server, String path, StandInServer.Endpoint endpoint) {
        server.route(path, req -> {
            CoreEndpoints.decodeParams(req);
            return endpoint.handle(req);
        });
    }

    /** Login answer: a new token and auto token, the account and its real-name state. */
    private static String login(Account a, boolean created) throws Exception {
        Long lastSession = CoreEndpoints.HEARTS.remove(a.userId);
        if (lastSession != null) {
            a.playedSeconds += lastSession;
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.autoToken = UUID.randomUUID().toString().replace("-", "");
        JSONObject data = new JSONObject();
        data.put("userid", a.userId);
        data.put("token", a.token);
        data.put("auto_token", a.autoToken);
        data.put("username", a.username);
        data.put("passwd", a.password);
        // only a new account's answer carries the plain password (the app shows it for a screenshot)
        data.put("true_passwd", created ? a.password : "");
        data.put("is_bind_mobile", a.mobile != null ? "1" : "0");
        data.put("float_win", "");
        data.put("float_wz", System.getProperty("standin.redPack", "0"));
        data.put("login_bound", a.mobile == null && loginBoundCount > 0 ? "1" : "0");
        data.put("login_bound_count", loginBoundCount);
        data.put("new_user", created ? "1" : "0");
        data.put("is_reg", created ? "1" : "0");
        JSONObject identity = new JSONObject();
        identity.put("authStatus", a.authenticated ? 1 : 0);
        identity.put("isUnderAge", a.underAge);
        identity.put("showAuthTip", showAuthTip);
        identity.put("lastLoginDuration", a.playedSeconds);
        // minors 1 h a day, accounts without real name a 1 h trial; minors may play 20:00-21:00
        identity.put("totalLoginDuration", 3600);
        identity.put("totalLoginDuration2", 3600);
        identity.put("totalLoginDuration3", "20:00");
        identity.put("totalLoginDuration4", "21:00");
        identity.put("actPicURL1", "");
        identity.put("actPicURL2", "");
        identity.put("actURL", "");
        JSONObject authSwitch = new JSONObject();
        authSwitch.put("login", authSwitchLogin);
        authSwitch.put("pay", authSwitchPay);
        authSwitch.put("loginDuration", authSwitchLoginDuration);
        identity.put("authSwitch", authSwitch);
        data.put("identity", identity);
        return ok(data);
    }

    /** Login of an account tied to an outside identity (third party, SMS), made on first use. */
    private static String linkedLogin(String key, String prefix) throws Exception {
        synchronized (LoginEndpoints.class) {
            Account a = accountByName(LINKED.get(key));
            if (a != null) {
                return login(a, false);
            }
            a = createAccount(freeName(prefix), randomPassword());
            LINKED.put(key, a.username);
            return login(a, true);
        }
    }

    /** Login of the phone's account, made on first use (one-key login, outgoing-SMS register). */
    private static String phoneLogin(String phone) throws Exception {
        synchronized (LoginEndpoints.class) {
            Account a = accountByMobile(phone);
            if (a != null) {
                return login(a, false);
            }
            a = createAccount(ACCOUNTS.containsKey(phone) ? freeName("sj") : phone, randomPassword());
            a.mobile = phone;
            return login(a, true);
        }
    }

    private static Account accountByMobile(String phone) {
        if (isBlank(phone)) {
            return null;
        }
        for (Account a : ACCOUNTS.values()) {
            if (phone.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private static void sendCode(String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        SMS_OUTBOX.put(phone, code);
        System.out.println("[stand-in SMS to " + phone + "] 验证码 " + code);
    }

    /** True when code is the one sent to phone; a code is good once. */
    private static boolean takeCode(String phone, String code) {
        return !isBlank(code) && SMS_OUTBOX.remove(phone, code);
    }

    /** The phone number carried by a one-key login token, null if it is not one. */
    private static String phoneOfFlashToken(String token) {
        if (isBlank(token) || !token.startsWith("SY")) {
            return null;
        }
        try {
            String raw = new String(Base64.decode(token.substring(2), Base64.NO_WRAP), StandardCharsets.UTF_8);
            int colon = raw.indexOf(':');
            String phone = colon < 0 ? null : raw.substring(0, colon);
            return isBlank(phone) ? null : phone;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String freeName(String prefix) {
        String name;
        do {
            name = prefix + (10000000 + RANDOM.nextInt(90000000));
        } while (ACCOUNTS.containsKey(name));
        return name;
    }

    private static String randomPassword() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** 18-character resident id card: 17 digits, then the ISO 7064 check character. */
    static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
    }

    private static boolean isAdult(String id) {
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age >= 18;
    }

    private static String firstNonBlank(String a, String b) {
        return !isBlank(a) ? a : (!isBlank(b) ? b : null);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }



}
