/* Stand-in server endpoints for the channel SDK's pay back end (com.weldeno pay, com.privatra); registered by StandInServer. */
package standin;

import static standin.StandInServer.isBlank;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pay back end as PaymentApi, the pay channels and the cashier call it: form requests carrying the session params
 * (t, ui, un) of an account in LoginEndpoints' store, answers {"code":200,"msg":..,"data":..}. State is in memory: wallets (coin 20 "chb", silver 24,
 * chd 51; pay password; digital-RMB quick pay signed), coupons, orders.
 * <ul>
 * <li>user/walletInfo (uw "20,24,51") -> chb, silver, chd</li>
 * <li>pay/orderInfo (co, pt, oa cents, ge, gm, gp, nu, [ppw], [cpc, cpa]) and sdkact/cardOrder (mid, rwi, pt, oa)
 * -> the order: sdk_orderno, pay_status ("1" = settled by the coupon), pay_amt, pay_passwd, pay_bound, market and
 * what the pay type's SDK needs (order_info | token_id, app_id, program_id | tn | open_page, go_url |
 * is_digitalwallet, digital_apply_url, identity_info); 413 = pay password wrong or missing</li>
 * <li>chb/payment, silver/payment (so, nc/ns count; 1 yuan = 10) -> market; takes the balance</li>
 * <li>pay/couponList (oa) -> the user's coupons not spent on a paid order, usable ones first, the largest first; each
 * account starts with its own four (thresholds 3/6/30/100 yuan, values below them), more by {@link #giveCoupon};
 * pay/orderConsult (oa) -> pay_discount_des</li>
 * <li>tenpay/orderstatus, paynow/orderStatus (so) -> 200 paid, 256 not paid</li>
 * <li>user/setpayPasswd (ppw); digitalwallet/quickApply (mobile_no, cert_no, cus_name -> SMS code),
 * quickSign (mobile_no, mer_msg_tran_no, sign_msg_text), quickPay (sdk_orderno): the wallet's bank takes no money
 * ("not paid", 256) unless a test's own call said so</li>
 * </ul>
 * Nothing outside this stand-in pays an order: coin/silver balances start at 0 and only grow by {@link #credit}.
 */
public final class PayEndpoints {

    static final int NOT_PAID = 256;
    static final int PASSWORD_WRONG = 413;
    static final int NOT_LOGGED_IN = 1001;

    /** One user's wallet. */
    static final class Wallet {
        int chb;
        int silver;
        int chd;
        String payPassword;
        boolean digitalWalletSigned;
    }

    /** One order. */
    static final class Order {
        String sdkOrderNo;
        String user;
        String gameOrderNo;
        int payType;
        int amountCents;
        int discountCents;
        String couponCode;
        boolean paid;
    }

    /** One coupon of a user. */
    static final class Coupon {
        String code;
        String name;
        int amountCents;
        int limitCents;
        String payTypes;
    }

    /** Wallets by user id. */
    static final Map<String, Wallet> WALLETS = new ConcurrentHashMap<>();
    /** Orders by sdk order number. */
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Coupons by user. */
    static final Map<String, List<Coupon>> COUPONS = new ConcurrentHashMap<>();
    /** Digital wallet applications by mer_msg_tran_no: {mobile, sms code}. */
    static final Map<String, String[]> APPLICATIONS = new ConcurrentHashMap<>();
    /** Discount descriptions per pay type (pay/orderConsult). */
    static final Map<Integer, String> DISCOUNTS = new ConcurrentHashMap<>();

    private static final AtomicLong ORDER_SEQ = new AtomicLong(20000);
    private static final Random RANDOM = new Random();
    private static volatile boolean digitalWalletPaysForTest;

    private PayEndpoints() {
    }

    /** Adds coins/silver to a user's wallet (what a recharge would do). */
    public static void credit(String user, int chb, int silver) {
        Wallet w = wallet(user);
        synchronized (w) {
            w.chb += chb;
            w.silver += silver;
        }
    }

    /** Gives a user a coupon of amountCents, usable from limitCents on, for the pay types (JSON array text, "" = all). */
    public static void giveCoupon(String user, String code, String name, int amountCents, int limitCents, String payTypes) {
        Coupon c = new Coupon();
        c.code = code;
        c.name = name;
        c.amountCents = amountCents;
        c.limitCents = limitCents;
        c.payTypes = payTypes == null ? "" : payTypes;
        COUPONS.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(c);
    }

    /** A user's coupons; a new account gets its own four, none worth its threshold (k varies values per account). */
    static List<Coupon> coupons(String user) {
        if (!COUPONS.containsKey(user)) {
            int k = (user.hashCode() & 0x7fffffff) % 3;
            int[][] seeds = {{300, 50 + 50 * k}, {600, 200 + 100 * k}, {3000, 500 + 200 * k}, {10000, 2000 + 500 * k}};
            for (int[] s : seeds) {
                giveCoupon(user, "Q" + user + "-" + s[0], "满" + yuan(s[0]) + "减" + yuan(s[1]), s[1], s[0], "");
            }
        }
        return COUPONS.get(user);
    }

    /** Whether a paid order was settled with this coupon (an unpaid order leaves it to the user). */
    static boolean used(Coupon c) {
        return ORDERS.values().stream().anyMatch(o -> o.paid && c.code.equals(o.couponCode));
    }

    /** The SMS code the last digital wallet application of this mobile was sent. */
    public static String smsCodeFor(String mobile) {
        for (String[] a : APPLICATIONS.values()) {
            if (a[0].equals(mobile)) {
                return a[1];
            }
        }
        return null;
    }

    /** Tests only: whether digitalwallet/quickPay takes the money (default: not paid). */
    public static void setDigitalWalletPaysForTest(boolean pays) {
        digitalWalletPaysForTest = pays;
    }

    /** Tests only: an outside cashier (H5 page, bank) took the money for this user's open orders, as its notify would say. */
    public static void settleForTest(String user) {
        for (Order o : ORDERS.values()) {
            if (o.user.equals(user)) {
                o.paid = true;
            }
        }
    }

    /** Whether the back end counts this order as paid. */
    public static boolean isPaid(String sdkOrderNo) {
        Order o = ORDERS.get(sdkOrderNo);
        return o != null && o.paid;
    }

    static void register(StandInServer server) {
        server.route("user/walletInfo", req -> {
            String user = user(req);
            if (user == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            Wallet w = wallet(user);
            String uw = req.param("uw");
            JSONObject data = new JSONObject();
            if (isBlank(uw) || uw.contains("20")) {
                data.put("chb", String.valueOf(w.chb));
            }
            if (isBlank(uw) || uw.contains("24")) {
                data.put("silver", String.valueOf(w.silver));
            }
            if (isBlank(uw) || uw.contains("51")) {
                data.put("chd", String.valueOf(w.chd));
            }
            return ok(data);
        });
        server.route("pay/orderInfo", req -> createOrder(req, req.param("co"), req.param("ppw"), req.param("cpc")));
        server.route("sdkact/cardOrder", req -> createOrder(req, "act-" + req.param("mid") + "-" + req.param("rwi"), null, null));
        server.route("chb/payment", req -> payFromWallet(req, true));
        server.route("silver/payment", req -> payFromWallet(req, false));
        server.route("pay/couponList", req -> {
            String user = user(req);
            if (user == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            int oa = intParam(req, "oa");
            List<Coupon> open = new ArrayList<>();
            for (Coupon c : coupons(user)) {
                if (!used(c)) {
                    open.add(c);
                }
            }
            open.sort((a, b) -> a.limitCents > oa == b.limitCents > oa ? b.amountCents - a.amountCents
                    : a.limitCents > oa ? 1 : -1);
            JSONArray list = new JSONArray();
            for (Coupon c : open) {
                boolean active = oa >= c.limitCents;
                JSONObject jo = new JSONObject();
                jo.put("use_code", c.code);
                jo.put("name", c.name);
                jo.put("limit_order_amt", c.limitCents > 0 ? "满" + yuan(c.limitCents) + "元可用" : "无门槛");
                jo.put("description", "");
                jo.put("err_msg", active ? "" : "订单金额未满" + yuan(c.limitCents) + "元");
                jo.put("active", active ? 1 : 0);
                jo.put("use_type", "1");
                jo.put("use_amt", yuan(c.amountCents));
                jo.put("coupon_amt", c.amountCents);
                jo.put("time", "");
                jo.put("pay_type", c.payTypes);
                list.put(jo);
            }
            return ok(list);
        });
        server.route("pay/orderConsult", req -> {
            JSONArray des = new JSONArray();
            for (Map.Entry<Integer, String> e : DISCOUNTS.entrySet()) {
                des.put(new JSONObject().put("pay_type", e.getKey()).put("des", e.getValue()));
            }
            return ok(new JSONObject().put("pay_discount_des", des.length() == 0 ? "" : des.toString()));
        });
        StandInServer.Endpoint status = req -> {
            Order o = ORDERS.get(String.valueOf(req.param("so")));
            if (o == null) {
                return error(400, "订单不存在");
            }
            return o.paid ? ok(new JSONObject().put("sdk_orderno", o.sdkOrderNo)) : error(NOT_PAID, "订单未支付");
        };
        server.route("tenpay/orderstatus", status);
        server.route("paynow/orderStatus", status);
        server.route("user/setpayPasswd", req -> {
            String user = user(req);
            if (user == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            String ppw = req.param("ppw");
            if (ppw == null || !ppw.matches("\\d{6}")) {
                return error(400, "支付密码须为6位数字");
            }
            wallet(user).payPassword = ppw;
            return ok(new JSONObject());
        });
        server.route("digitalwallet/quickApply", req -> {
            if (user(req) == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            String mobile = req.param("mobile_no");
            if (isBlank(mobile) || isBlank(req.param("cert_no")) || isBlank(req.param("cus_name"))) {
                return error(400, "输入不能为空");
            }
            String tranNo = "MT" + ORDER_SEQ.incrementAndGet();
            String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            APPLICATIONS.put(tranNo, new String[]{mobile, code});
            System.out.println("[stand-in SMS to " + mobile + "] 数字人民币快捷支付验证码 " + code);
            return ok(new JSONObject().put("bank_serial_no", "BS" + tranNo).put("mer_msg_tran_no", tranNo));
        });
        server.route("digitalwallet/quickSign", req -> {
            String user = user(req);
            if (user == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            String[] a = APPLICATIONS.get(String.valueOf(req.param("mer_msg_tran_no")));
            if (a == null || !a[0].equals(req.param("mobile_no")) || !a[1].equals(req.param("sign_msg_text"))) {
                return error(400, "验证码错误");
            }
            APPLICATIONS.remove(req.param("mer_msg_tran_no"));
            wallet(user).digitalWalletSigned = true;
            return ok(new JSONObject());
        });
        server.route("digitalwallet/quickPay", req -> {
            String user = user(req);
            if (user == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            Order o = ORDERS.get(String.valueOf(req.param("sdk_orderno")));
            if (o == null || !user.equals(o.user)) {
                return error(400, "订单不存在");
            }
            if (!wallet(user).digitalWalletSigned) {
                return error(455, "未开通数字人民币快捷支付");
            }
            if (!digitalWalletPaysForTest) {
                return error(NOT_PAID, "数字人民币支付未完成");
            }
            o.paid = true;
            return ok(new JSONObject().put("sdk_orderno", o.sdkOrderNo));
        });
    }

    private static String createOrder(StandInServer.Request req, String gameOrderNo, String ppw, String couponCode)
            throws Exception {
        String user = user(req);
        if (user == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        int pt = intParam(req, "pt");
        int oa = intParam(req, "oa");
        if (!knownPayType(pt)) {
            return error(400, "不支持的支付方式");
        }
        if (oa <= 0) {
            return error(400, "订单金额错误");
        }
        Wallet w = wallet(user);
        Coupon coupon = null;
        if (!isBlank(couponCode)) {
            for (Coupon c : coupons(user)) {
                if (c.code.equals(couponCode) && !used(c)) {
                    coupon = c;
                }
            }
            if (coupon == null || oa < coupon.limitCents || !supports(coupon, pt)) {
                return error(400, "优惠券不可用");
            }
        }
        if ((pt == 20 || pt == 24) && w.payPassword != null && !w.payPassword.equals(ppw)) {
            return error(PASSWORD_WRONG, "支付密码不正确");
        }
        Order o = new Order();
        o.sdkOrderNo = "SO" + ORDER_SEQ.incrementAndGet();
        o.user = user;
        o.gameOrderNo = gameOrderNo;
        o.payType = pt;
        o.amountCents = oa;
        if (coupon != null) {
            o.couponCode = coupon.code;
            o.discountCents = Math.min(coupon.amountCents, oa);
        }
        int payable = o.amountCents - o.discountCents;
        // the coupon covers the whole order: settled here ("card" mode)
        o.paid = payable <= 0;
        ORDERS.put(o.sdkOrderNo, o);
        System.out.println("[stand-in pay] order " + o.sdkOrderNo + " " + gameOrderNo + " pay type " + pt + " amount "
                + yuan(oa) + " goods " + req.param("gm") + " " + req.param("gp") + " to pay " + yuan(Math.max(payable, 0)));

        String base = "http://127.0.0.1:" + StandInServer.PORT + "/";
        JSONObject data = new JSONObject();
        data.put("sdk_orderno", o.sdkOrderNo);
        data.put("pay_status", o.paid ? "1" : "0");
        data.put("pay_amt", yuan(Math.max(payable, 0)));
        data.put("pay_passwd", w.payPassword != null ? "1" : "0");
        data.put("pay_bound", LoginEndpoints.payBound > 0 && LoginEndpoints.accountByUserId(user).mobile == null
                ? "1" : "0");
        data.put("pay_bound_count", String.valueOf(LoginEndpoints.payBound));
        data.put("market", "");
        switch (pt) {
            case 2:
            case 35:
                data.put("order_info", "out_trade_no=" + o.sdkOrderNo + "&total_amount=" + yuan(payable)
                        + "&subject=" + String.valueOf(req.param("gp")));
                break;
            case 25:
            case 28:
            case 29:
                data.put("token_id", "TK" + o.sdkOrderNo);
                data.put("app_id", "wx0000standin");
                data.put("program_id", "gh_standin");
                break;
            case 22:
                data.put("tn", "TN" + o.sdkOrderNo);
                break;
            case 27:
            case 30:
                data.put("open_page", base + "pay/h5page?so=" + o.sdkOrderNo);
                data.put("go_url", base + "pay/h5return?so=" + o.sdkOrderNo);
                break;
            case 36:
                data.put("is_digitalwallet", w.digitalWalletSigned ? 1 : 0);
                data.put("digital_apply_url", base + "digitalwallet/apply");
                LoginEndpoints.Account a = LoginEndpoints.accountByUserId(user);
                JSONObject identity = new JSONObject();
                identity.put("real_name", a.realName == null ? "" : a.realName);
                identity.put("id_card", a.idCard == null ? "" : a.idCard);
                identity.put("mobile", a.mobile == null ? "" : a.mobile);
                data.put("identity_info", identity.toString());
                break;
            default:
                break;
        }
        return ok(data);
    }

    private static String payFromWallet(StandInServer.Request req, boolean chb) throws Exception {
        String user = user(req);
        if (user == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        Order o = ORDERS.get(String.valueOf(req.param("so")));
        if (o == null || !user.equals(o.user) || o.payType != (chb ? 20 : 24)) {
            return error(400, "订单不存在");
        }
        if (o.paid) {
            return error(407, "订单已支付");
        }
        int count = intParam(req, chb ? "nc" : "ns");
        int expected = Math.max(o.amountCents / 10 - o.discountCents / 10, 0);
        if (count != expected) {
            return error(400, "支付数量错误");
        }
        Wallet w = wallet(user);
        synchronized (w) {
            int balance = chb ? w.chb : w.silver;
            if (balance < count) {
                return error(400, "余额不足");
            }
            if (chb) {
                w.chb -= count;
            } else {
                w.silver -= count;
            }
        }
        o.paid = true;
        return ok(new JSONObject().put("market", ""));
    }

    /** The logged-in account of a request (LoginEndpoints' store, by the session params): its user id, or null. */
    static String user(StandInServer.Request req) {
        LoginEndpoints.Account a = LoginEndpoints.accountOf(req);
        return a == null ? null : a.userId;
    }

    static Wallet wallet(String user) {
        return WALLETS.computeIfAbsent(user, k -> new Wallet());
    }

    private static boolean supports(Coupon coupon, int pt) throws Exception {
        if (coupon.payTypes.isEmpty()) {
            return true;
        }
        JSONArray types = new JSONArray(coupon.payTypes);
        for (int i = 0; i < types.length(); i++) {
            if (types.optInt(i) == pt) {
                return true;
            }
        }
        return false;
    }

    private static boolean knownPayType(int pt) {
        switch (pt) {
            case 2: case 20: case 22: case 24: case 25: case 27: case 28: case 29: case 30: case 35: case 36:
                return true;
            default:
                return false;
        }
    }

    private static int intParam(StandInServer.Request req, String name) {
        try {
            return Integer.parseInt(req.param(name).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String yuan(int cents) {
        return new java.math.BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }



}
