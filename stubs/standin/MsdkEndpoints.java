/* Stand-in server endpoints for the MSDK (com.syvidex.msdk IMUrl); registered by StandInServer. */
package standin;

import static standin.StandInServer.isBlank;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * MSDK back end as BaseYXMCore calls it: form POSTs, answers {"code":200,"msg":..,"data":{..}}.
 * startup/init (appid, channel, imei, os, model, osver), client/token (appid, uid, token, extension; only a token the
 * channel login or the fake channel's test/login issued, with its user id),
 * order/mindex (appid, uid, cpOrderId, productName, price, cpExt, serverId, roleId).
 */
final class MsdkEndpoints {

    /** Devices that ran startup/init: imei -> appid. */
    static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    /** Issued MSDK tokens: msdkToken -> uid. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Orders: orderId -> the request's parameters. */
    static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong ORDER_SEQ = new AtomicLong(1000);

    private MsdkEndpoints() {
    }

    static void register(StandInServer server) {
        server.route("startup/init", req -> {
            String appid = req.param("appid");
            if (isBlank(appid)) {
                return error(400, "appid required");
            }
            DEVICES.put(String.valueOf(req.param("imei")), appid);
            JSONObject data = new JSONObject();
            data.put("appid", appid);
            data.put("channel", req.param("channel") == null ? "" : req.param("channel"));
            // no platform registered for any app here: the client keeps its default platform class
            data.put("platform", "");
            return ok(data);
        });
        server.route("client/token", req -> {
            String uid = req.param("uid");
            String token = req.param("token");
            if (isBlank(req.param("appid")) || isBlank(uid) || isBlank(token)) {
                return error(401, "uid and token required");
            }
            // the channel login's token and its user id (or the middleware's transferred id for it), or the fake
            // channel's test/login token and its user id
            LoginEndpoints.Account a = LoginEndpoints.accountByToken(token);
            if ((a == null || !(uid.equals(a.userId) || uid.equals(MiddlewareEndpoints.TRANSFERS.get(a.userId))))
                    && !uid.equals(MiddlewareEndpoints.TOKENS.get(token))) {
                return error(401, "token invalid");
            }
            String msdkToken = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(msdkToken, uid);
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            data.put("msdkToken", msdkToken);
            return ok(data);
        });
        server.route("order/mindex", req -> {
            if (isBlank(req.param("appid")) || isBlank(req.param("cpOrderId"))) {
                return error(400, "appid and cpOrderId required");
            }
            double price;
            try {
                price = Double.parseDouble(req.param("price"));
            } catch (Exception e) {
                price = 0;
            }
            if (price <= 0) {
                return error(400, "price must be positive");
            }
            String orderId = "M" + ORDER_SEQ.incrementAndGet();
            ORDERS.put(orderId, new ConcurrentHashMap<>(req.params));
            JSONObject data = new JSONObject();
            data.put("orderId", orderId);
            data.put("cpOrderId", req.param("cpOrderId"));
            data.put("price", req.param("price"));
            return ok(data);
        });
    }



}
