/* Stand-in server endpoints for the channel framework's middleware (com.ixdevel.mwsdk internal.biz.http); registered by StandInServer. */
package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Middleware back end as com.ixdevel.mwsdk's HttpClient/RequestExecutor calls it: the POST body is the
 * parameters as JSON, Base64 (NO_WRAP); answers {"code":200,"msg":..,"data":{..}}.
 * vendor/transferAccount (ui), test/login (account, passwd), test/pay (msdkOrderNo, price, ...).
 */
public final class MiddlewareEndpoints {

    /** Channel user id -> middleware user id. */
    static final Map<String, String> TRANSFERS = new ConcurrentHashMap<>();
    /** Fake-channel accounts: account -> {passwd, userId}. */
    static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();
    /** Tokens test/login issued: sdkToken -> sdkUserId. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Orders that a test marked as paid. */
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static final AtomicLong USER_SEQ = new AtomicLong(50000);

    private MiddlewareEndpoints() {
    }

    /** Only a test's own call makes test/pay answer "paid" for this order. */
    public static void markPaid(String msdkOrderNo) {
        PAID.add(msdkOrderNo);
    }

    static void register(StandInServer server) {
        server.route("vendor/transferAccount", req -> {
            Map<String, String> p = decode(req);
            String ui = p.get("ui");
            if (ui == null || ui.isEmpty()) {
                return error(400, "ui required");
            }
            String userid = TRANSFERS.computeIfAbsent(ui, k -> String.valueOf(USER_SEQ.incrementAndGet()));
            JSONObject data = new JSONObject();
            data.put("userid", userid);
            return ok(data);
        });
        server.route("test/login", req -> {
            Map<String, String> p = decode(req);
            String account = p.get("account");
            String passwd = p.get("passwd");
            if (account == null || account.isEmpty() || passwd == null || passwd.isEmpty()) {
                return error(400, "account and passwd required");
            }
            String[] acc = ACCOUNTS.computeIfAbsent(account,
                    k -> new String[]{passwd, String.valueOf(USER_SEQ.incrementAndGet())});
            if (!acc[0].equals(passwd)) {
                return error(401, "wrong password");
            }
            JSONObject data = new JSONObject();
            data.put("sdkUserId", acc[1]);
            data.put("sdkUserName", account);
            String token = Long.toHexString(Double.doubleToLongBits(Math.random()));
            TOKENS.put(token, acc[1]);
            data.put("sdkToken", token);
            data.put("extension", new JSONObject().put("account", account).toString());
            return ok(data);
        });
        server.route("test/pay", req -> {
            Map<String, String> p = decode(req);
            String order = p.get("msdkOrderNo");
            if (order == null || order.isEmpty()) {
                return error(400, "msdkOrderNo required");
            }
            if (!PAID.contains(order)) {
                return error(402, "not paid");
            }
            JSONObject data = new JSONObject();
            data.put("msdkOrderNo", order);
            data.put("price", p.get("price"));
            return ok(data);
        });
    }

    /** Base64 body -> JSON object -> parameters (the signature travels among them). */
    static Map<String, String> decode(StandInServer.Request req) throws Exception {
        String text = new String(Base64.getDecoder().decode(req.bodyText().trim()), StandardCharsets.UTF_8);
        JSONObject json = new JSONObject(text);
        Map<String, String> params = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            params.put(k, json.optString(k));
        }
        return params;
    }
}
