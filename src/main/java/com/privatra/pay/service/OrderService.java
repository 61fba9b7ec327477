/*
 * Sends payment-gateway requests for an Android payment flow and turns the JSON replies into
 * OrderBena or MchBean results. Each request method builds its payload, usually as both a
 * JSONObject and a form-style query string, and passes it to NetHelper.httpsPost inside an
 * Executable run by ThreadHelper.executeWithCallback. execute then returns the filled bean, or
 * null, often after giving a message to the listener's onError. The methods that take a Context
 * first store it in a field of the shared singleton, and setBaseParams later reads that field to
 * append package, app, OS, model and device-id fields. SmallProgramQueryOrder likewise reads the
 * instance field param, which keeps its value between calls.
 */
package com.privatra.pay.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.privatra.pay.MainApplication;
import com.privatra.pay.bean.MchBean;
import com.privatra.pay.bean.OrderBena;
import com.privatra.pay.bean.RequestMsg;
import com.privatra.pay.thread.Executable;
import com.privatra.pay.thread.NetHelper;
import com.privatra.pay.thread.RequestResult;
import com.privatra.pay.thread.ThreadHelper;
import com.privatra.pay.thread.UINotifyListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a lazily created singleton, so the context and param fields are shared by every caller
 * of getInstance.
 */
public class OrderService {

    private final static String LOG_TAG = OrderService.class.getCanonicalName();
    /**
     * Set by qqWapPay, createJDOrder, createNativeOrder and SmallProgramPay before their work is
     * scheduled, and read by setBaseParams on the worker. While it is null, setBaseParams appends
     * nothing. Because it is one field on the shared instance, the context used is whichever one
     * was stored last.
     */
    private Context context;

    private static OrderService orderService;
    /**
     * Query string for SmallProgramQueryOrder. It is assigned only there, when the message's trade
     * type matches PAY_MINI_PROGRAM, and otherwise keeps its earlier value, which is null before
     * the first match.
     */
    private String param;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OrderService getInstance() {
        if (orderService == null) {
            orderService = new OrderService();
        }
        return orderService;
    }

    /**
     * 微信普通红包发放
     */
    public void wxRedpack(final String openid, final UINotifyListener<OrderBena> listener) {
        // Posts the openid to the red-packet endpoint and yields a fresh, empty OrderBena only
        // when the reply's status string parses as true. Boolean.parseBoolean accepts "true" in
        // any letter case, so "TRUE" succeeds while "1" or "ok" yields null.
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws Exception {
                OrderBena bena = null;
                JSONObject json = new JSONObject();
                OrderBena order = new OrderBena();
                json.put("openid", openid);
                // The request is made before the try block, so an exception from httpsPost leaves
                // execute through its throws clause rather than reaching the onError call below.
                RequestResult result = NetHelper.getInstance().httpsPost(MainApplication.SEDPACKURL + "spay/sendRedPack", json, null, null, null);
                try {
                    // When hasError is true, nothing is reported here and bena stays null.
                    if(!result.hasError()) {
                        String res = result.data.getString("status");
                        if(res != null) {
                            boolean ret = Boolean.parseBoolean(res);
                            if(ret) {
                                bena = order;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached when status is missing, because getString throws JSONException. The
                    // method still returns null afterwards.
                    listener.onError("红包发送失败，请稍后再试..");
                }
                return bena;
            }
        }, listener);
    }

    /**
     * 统一订单查询接口
     */
    public void unfiedQueryOrder(final RequestMsg msg,final UINotifyListener<OrderBena> listener) {
        // Queries an order by token and merchant trade number, and only status 0 counts as
        // success. The returned bean takes trade_state as its status and keeps the raw status
        // string as its result code.
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.PAY_QUERY_STAUTS;
                JSONObject json = new JSONObject();
                // The JSON body stays empty, so this string alone carries the token and trade
                // number. The values are concatenated without URL encoding.
                String param = "token_id="+msg.getTokenId()+"&trade_type=unified.trade.query&out_trade_no="+msg.getOutTradeNo();

                Log.i(LOG_TAG, "unfiedQueryOrder params-->" + param);
                OrderBena bena;
                try {
                    RequestResult result = NetHelper.getInstance().httpsPost(url,json, null, null, param);
                    if(!result.hasError()) {
                        Log.i(LOG_TAG, "unfiedQueryOrder result data-->" + result.data);

                        // getString throws if status is absent, and parseInt throws on a
                        // non-numeric value such as "ok". Both land in the catch below, which
                        // reports the generic query-failure message.
                        Integer reslutCode = Integer.parseInt(result.data.getString("status"));
                        if(reslutCode == 0){
                            bena = new OrderBena();
                            // optString with an empty default turns any field missing from the
                            // reply into "" instead of failing the whole parse.
                            bena.setMoeny(result.data.optString("money", ""));
                            bena.setOutTradeNo(result.data.optString("out_trade_no", ""));
                            bena.setStatus(result.data.optString("trade_state", ""));
                            bena.setService(result.data.optString("trade_type", ""));
                            bena.setTradeName(result.data.optString("trade_name", ""));
                            bena.setTradeTime(result.data.optString("trade_time", ""));
                            bena.setTransactionId(result.data.optString("transaction_id", ""));
                            bena.setBody(result.data.optString("body", ""));
                            bena.setMchOrderNo(result.data.optString("order_no", ""));
                            bena.setMchName(result.data.optString("mch_name", ""));
                            bena.setOpenID(result.data.optString("sub_openid", ""));
                            bena.setMessage(result.data.optString("message", ""));
                            bena.setResCode(result.data.optString("status", ""));
                            return bena;
                        }
                        // For a non-zero status, the server's own message goes to the listener and
                        // execution falls through to return null.
                        listener.onError(result.data.getString("message"));
                    }else {
                        // Transport failures map resultCode -1, -3 and -4 to fixed messages. Any
                        // other code produces no onError call before null is returned.
                        switch (result.resultCode){
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                }catch (Exception e){
                    // The request sits inside this try, so the catch covers both parsing failures
                    // and anything httpsPost throws.
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                    listener.onError("查询确认结果失败");
                }
                // Every path that does not return a filled bean ends here with null.
                bena = null;
                return bena;
            }
        },listener);
    }


    /**
     * 通过唯一uuid 查询交易订单
     */
    public void queryOrder(final String uuid, final String mchId, final UINotifyListener<OrderBena> listener) {
        // Looks up an order by the uuid in the query string, with mchId in the JSON body. Unlike
        // unfiedQueryOrder, success is status 201 and the bean's status is the raw status field.
        // Exceptions are only logged here, so a parse failure gives null with no onError call.
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.PAY_QUERY_STAUTS;
                JSONObject json = new JSONObject();
                json.put("mchId", mchId);

                OrderBena bena;
                try {
                    // The uuid is concatenated raw into the query string.
                    RequestResult result = NetHelper.getInstance().httpsPost(url,json, null, null, "uuid="+uuid);
                    if(!result.hasError()) {
                        Integer reslutCode = Integer.parseInt(result.data.getString("status"));
                        if(reslutCode == 201){
                            bena = new OrderBena();
                            Log.i(LOG_TAG, "result data-->" + result.data);

                            bena.setMoeny(result.data.optString("money", ""));
                            bena.setOutTradeNo(result.data.optString("out_trade_no", ""));
                            bena.setStatus(result.data.optString("status", ""));
                            bena.setService(result.data.optString("trade_type", ""));
                            bena.setTradeName(result.data.optString("trade_name", ""));
                            bena.setTradeTime(result.data.optString("trade_time", ""));
                            bena.setTransactionId(result.data.optString("transaction_id", ""));
                            bena.setBody(result.data.optString("body", ""));
                            bena.setMchOrderNo(result.data.optString("order_no", ""));
                            bena.setMchName(result.data.optString("mch_name", ""));
                            bena.setOpenID(result.data.optString("sub_openid", ""));
                            return bena;
                        }
                        listener.onError(result.data.getString("message"));
                    }else {
                        switch (result.resultCode){
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                }catch (Exception e){
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                }
                bena = null;
                return bena;
            }
        },listener);
    }

    /**
     * unified-pay-micro  统一扫码支付(被扫接口)
     */
    public void unifiedMicroPay(final RequestMsg msg,final UINotifyListener<OrderBena> listener) {
        // Submits a scanned customer auth code for payment. Status 0 returns a filled bean. For
        // any other status, a need_query of Y in any case returns a bean with only out_trade_no
        // set, which a later query such as unfiedQueryOrder can use. Otherwise the server message
        // goes to onError.
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.PAY_UNIDFIED_MICRO;
                JSONObject json = new JSONObject();

                json.put("token_id", msg.getTokenId());
                json.put("auth_code", msg.getAuthCode());
                json.put("trade_type", "unified.trade.micropay");

                // The same token, auth code and trade type go out in both the JSON object and this
                // query string, which also adds device_info.
                String param = "token_id="+msg.getTokenId()+"&trade_type=unified.trade.micropay&auth_code="+msg.getAuthCode()+"&device_info=AND_SDK";
                OrderBena bena;
                try {
                    Log.i(LOG_TAG, "unifiedMicroPay params-->" + param);
                    RequestResult result = NetHelper.getInstance().httpsPost(url,json, null, null, param);
                    if(!result.hasError()) {
                        Integer reslutCode = Integer.parseInt(result.data.getString("status"));
                        // Created before the status check so that the need_query branch can reuse
                        // it.
                        bena = new OrderBena();
                        if(reslutCode == 0){
                            Log.i(LOG_TAG, "unifiedMicroPay result data-->" + result.data);
                            bena.setMoeny(result.data.optString("money", ""));
                            bena.setOutTradeNo(result.data.optString("out_trade_no", ""));
                            bena.setStatus(result.data.optString("status", ""));
                            bena.setService(result.data.optString("trade_type", ""));
                            bena.setTradeName(result.data.optString("trade_name", ""));
                            bena.setTradeTime(result.data.optString("trade_time", ""));
                            bena.setTransactionId(result.data.optString("transaction_id", ""));
                            bena.setBody(result.data.optString("body", ""));
                            bena.setMchOrderNo(result.data.optString("order_no", ""));
                            bena.setMchName(result.data.optString("mch_name", ""));
                            return bena;
                        }
                        // The "" default keeps this comparison from throwing when need_query is
                        // absent from the reply.
                        if (result.data.optString("need_query", "").equalsIgnoreCase("Y")) {
                            bena.setOutTradeNo(result.data.optString("out_trade_no", ""));
                            return bena;
                        }
                        listener.onError(result.data.getString("message"));
                    }else {
                        switch (result.resultCode){
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                }catch (Exception e){
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                }
                bena = null;
                return bena;
            }
        },listener);
    }


    /**
     * unified-pay-micro  统一扫码支付(被扫接口)    --->  撤销订单 unified.micropay.reverse
     */
    public void unifiedReverse(final RequestMsg msg,final UINotifyListener<OrderBena> listener) {
        // Asks for a micropay order, identified by token and out_trade_no, to be reversed, using
        // the same endpoint as unifiedMicroPay. On status 0 an empty OrderBena is returned only as
        // a success marker, and no reply fields are copied into it.
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.PAY_UNIDFIED_MICRO;
                JSONObject json = new JSONObject();
                // The same three fields appear again in the query string, with device_info added.
                json.put("token_id",msg.getTokenId());
                json.put("out_trade_no",msg.getOutTradeNo());
                json.put("trade_type","unified.micropay.reverse");

                String param = "token_id="+msg.getTokenId()+"&trade_type=unified.micropay.reverse&out_trade_no="+msg.getOutTradeNo()+"&device_info=AND_SDK";
                OrderBena bena;
                try {
                    Log.i(LOG_TAG, "unifiedReverse params-->" + param);
                    RequestResult result = NetHelper.getInstance().httpsPost(url,json, null, null, param);
                    if(!result.hasError()) {
                        Integer reslutCode = Integer.parseInt(result.data.getString("status"));
                        if(reslutCode == 0){
                            bena = new OrderBena();
                            Log.i(LOG_TAG, "unifiedReverse result data-->" + result.data);
                            return bena;
                        }
                        listener.onError(result.data.getString("message"));
                    }else {
                        switch (result.resultCode){
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                }catch (Exception e){
                    Log.e(LOG_TAG, "unifiedReverse method error " + e.getMessage());
                }
                bena = null;
                return bena;
            }
        },listener);
    }

    /**
     * 根据商户Id获取支持通道
     */
    public void queryByMchId(final String mchId, final UINotifyListener<List<MchBean>> listener) {
        // Fetches the trade types enabled for a merchant. Success here is the result field equal
        // to 200, not status, and the message field then holds a JSON array encoded as a string.
        // Each element's tradeType becomes one MchBean, in array order.
        ThreadHelper.executeWithCallback(new Executable<List<MchBean>>() {
            @Override
            public List<MchBean> execute() throws JSONException {
                String url = MainApplication.BASE_URL+"/spay/queryByMchId";
                JSONObject json = new JSONObject();
                json.put("mchId", mchId);

                List<MchBean> bena;
                try {
                    // Only the JSON body is given here; the query-string argument is null.
                    RequestResult result = NetHelper.getInstance().httpsPost(url,json, null, null, null);
                    if(!result.hasError()) {
                        Integer reslutCode = Integer.parseInt(result.data.getString("result"));
                        if(reslutCode == 200){
                            bena = new ArrayList<MchBean>();

                            // Example: a message of [{"tradeType":"a"},{}] gives two beans, the
                            // second with an empty trade type. An empty array gives an empty list
                            // rather than null.
                            JSONArray jsonArray = new JSONArray(result.data.getString("message"));
                            for (int i=0;i<jsonArray.length();i++){
                                MchBean bean = new MchBean();
                                bean.setTradeType(jsonArray.getJSONObject(i).optString("tradeType", ""));
                                bena.add(bean);
                            }
                            return bena;
                        }
                        // For any result other than 200, the message field is read as plain error
                        // text rather than as an array.
                        listener.onError(result.data.getString("message"));
                    }else {
                        switch (result.resultCode){
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                }catch (Exception e){
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                }
                bena = null;
                return bena;
            }
        },listener);
    }

    /**
     * 封装base参数
     */
    private void setBaseParams(StringBuffer json){
        // Appends device and app fields to a query string the caller has already started, so each
        // field begins with &. It returns without change when either the buffer or the stored
        // context is null. URLDecoder.decode turns percent escapes in the package and app names
        // into plain characters. Spaces are stripped from the app name and the model, so a model
        // of Pixel 7 is sent as Pixel7. None of the values are URL encoded.
        if(json==null || context==null)return;
        try {
            json.append("&packageSign="+ URLDecoder.decode(getAppPackageName(context),"utf-8"));
            json.append("&appName="+URLDecoder.decode(getApplicationName(context).replaceAll(" ",""),"utf-8"));
            json.append("&osVersion="+ Build.VERSION.RELEASE);
            json.append("&phoneType="+Build.MODEL.replaceAll(" ",""));
            json.append("&deviceId="+getImei(context));
            json.append("&SDK_Version=v5.1.0");
        }catch (Exception e){
            // If any step throws, the fields appended before it stay in the buffer and the caller
            // still sends the request with them.
            Log.e("paydev","setBaseParams error "+e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the device id from TelephonyManager and substitutes an empty string for null, so the
     * deviceId field always has a value in the query string.
     */
    private String getImei(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei=tm.getDeviceId();
        if(imei==null)imei="";
        return imei;
    }

    /**
     * Returns -1 when the package manager cannot find this package.
     */
    public int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("paydev", e.getMessage());
        }
        return verCode;
    }

    /**
     * Returns an empty string when the package cannot be found.
     */
    public String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("paydev", e.getMessage());
        }
        return verName;
    }


    /**
     * Resolves this application's display label through PackageManager.getApplicationLabel and
     * casts it to String.
     */
    public String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {}
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * Looks up the package name through the package manager and returns an empty string if the
     * lookup fails.
     */
    public String getAppPackageName(Context context) {
        String pName="";
        try {
            pName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("paydev", e.getMessage());
        }
        return pName;
    }


    /**
     * QQ WAP 支付或者weixin WAP支付(H5)
     *
     */
    public void qqWapPay(final RequestMsg msg,final Context context, final String tradeType, final UINotifyListener<OrderBena> listener) {
        // The context is stored before scheduling so that setBaseParams on the worker can read it.
        // The callback_url field is added only when tradeType equals PAY_QQ_WAP ignoring case. It
        // uses the message's scheme URI, or the fixed payscheme fallback when that URI is null or
        // empty.
        this.context=context;
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.BASE_URL;
                StringBuffer paramBuffer = new StringBuffer();

                paramBuffer.append("token_id="+msg.getTokenId());
                JSONObject json = new JSONObject();

                json.put("token_id", msg.getTokenId());
                json.put("device_info", "AND_SDK");
                if (tradeType.equalsIgnoreCase(MainApplication.PAY_QQ_WAP)){
                    if(msg.getSchemeUri()!=null && !"".equals(msg.getSchemeUri())){
                        paramBuffer.append("&callback_url="+msg.getSchemeUri()); //qq回调地址
                    }else{
                        paramBuffer.append("&callback_url=payscheme://payResult:8888"); //qq回调地址
                    }
                }
                // PAY_QQ_WAP_V2 is matched exactly and sent as pay.tenpay.native, and any other
                // tradeType is sent unchanged. The same test later decides whether the bean's uuid
                // comes from code_url or code_img_url.
                if (tradeType.equals(MainApplication.PAY_QQ_WAP_V2)){
                    json.put("trade_type", "pay.tenpay.native");
                    paramBuffer.append("&trade_type=pay.tenpay.native");
                }else {
                    json.put("trade_type", tradeType);
                    paramBuffer.append("&trade_type="+tradeType);
                }
                paramBuffer.append("&device_info=AND_SDK");
                OrderBena bena;
                try {
                    // Base fields must be appended after trade_type and device_info and before the
                    // buffer is turned into a string, since they extend the same buffer.
                    setBaseParams(paramBuffer);
                    Log.i(LOG_TAG, "WapPay-params->" + paramBuffer.toString());
                    RequestResult result = NetHelper.getInstance().httpsPost(url,json, null, null, paramBuffer.toString());
                    if(!result.hasError()) {
                        Log.i(LOG_TAG, "WapPay-result.data->" + result.data);
                        Integer reslutCode = Integer.parseInt(result.data.getString("status"));
                        if(reslutCode == 0){
                            bena = new OrderBena();
                            if (tradeType.equals(MainApplication.PAY_QQ_WAP_V2)){
                                bena.setUuId(result.data.optString("code_url", ""));
                            }else {
                                bena.setUuId(result.data.optString("code_img_url", ""));
                            }
                            bena.setOutTradeNo(result.data.optString("out_trade_no", ""));
                            return bena;
                        }
                        listener.onError(result.data.getString("message"));
                    }else {
                        switch (result.resultCode){
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                }catch (Exception e){
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                    // Any exception, including a missing status or message field, is reported as
                    // the generic order-failure text before null is returned.
                    listener.onError("下单失败");
                }
                bena = null;
                return bena;
            }
        },listener);
    }

    /**
     * JD pay 京东扫码支付
     */
    public void createJDOrder(final RequestMsg msg,final Context context, final String tradeType,final UINotifyListener<OrderBena> listener) {
        // Creates a scan-to-pay order whose image link is returned as the bean's uuid. Success is
        // judged by result_code rather than status. Alongside the reply fields, request data from
        // msg is copied into the bean: trade name, token, merchant, cashier, bank type and the
        // optional logo and sub-openid.
        this.context = context;
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.BASE_URL;
                JSONObject json = new JSONObject();
                StringBuffer paramBuffer = new StringBuffer();

                paramBuffer.append("token_id=" + msg.getTokenId());
                json.put("token_id", msg.getTokenId());
                String trade_type = tradeType;
                // For ZFB_SCAN_TYPE, matched ignoring case, the JSON carries trade_type
                // PAY_NEW_ZFB_WAPS with sdk_trade_type ZFB_SCAN_TYPE. The query string carries
                // trade_type ZFB_SCAN_TYPE with sdk_trade_type PAY_NEW_ZFB_WAP. Any other type is
                // sent unchanged in both.
                if(tradeType.equalsIgnoreCase(MainApplication.ZFB_SCAN_TYPE)){
                        json.put("trade_type", MainApplication.PAY_NEW_ZFB_WAPS);
                        json.put("sdk_trade_type", MainApplication.ZFB_SCAN_TYPE);  //如果是支付宝，打开
                        trade_type = MainApplication.ZFB_SCAN_TYPE;
                        paramBuffer.append("&trade_type=" + trade_type);
                        paramBuffer.append("&sdk_trade_type=" + MainApplication.PAY_NEW_ZFB_WAP);  //如果是支付宝，打开
                }else {
                    json.put("trade_type", tradeType);
                    paramBuffer.append("&trade_type=" + trade_type);
                }
                json.put("device_info", "AND_SDK");
                paramBuffer.append("&device_info=AND_SDK");

                OrderBena bena;
                try {
                    setBaseParams(paramBuffer);
                    Log.i(LOG_TAG, "createJDOrder param-->" + paramBuffer);
                    RequestResult result = NetHelper.getInstance().httpsPost(url, json, null, null, paramBuffer.toString());
                    Log.i(LOG_TAG, "createJDOrder result-->" + result.data);

                    if (!result.hasError()) {
                        // Example: a reply with result_code "0" and no status field still succeeds
                        // here, since status is never read.
                        Integer reslutCode = Integer.parseInt(result.data.getString("result_code"));
                        if (reslutCode == 0) {
                            bena = new OrderBena();
                            bena.setUuId(result.data.optString("code_img_url", ""));
                            bena.setMoeny(result.data.optString("money", ""));
                            bena.setOutTradeNo(result.data.optString("out_trade_no", ""));
                            bena.setBody(result.data.optString("body", ""));
                            // The service field keeps the caller's tradeType as given, not the
                            // value substituted for the request.
                            bena.setService(tradeType);
                            bena.setTradeName(msg.getTradeName());
                            bena.setTokenId(msg.getTokenId());
                            bena.setMchId(msg.getMchId());
                            bena.setCashierName(msg.getCashierName());
                            bena.setBankType(msg.getBankType());
                            try{
                                // userAgent and sdk_callback_url are optional, and optString
                                // yields "" when the reply lacks them.
                                bena.setUserAgent(result.data.optString("userAgent", ""));
                                bena.setSdk_callback_url(result.data.optString("sdk_callback_url", ""));
                            }catch (Exception e){

                            }
                            // Logo and sub-openid are copied only when non-empty, and the
                            // sub-openid is stored through setRedPack.
                            if(msg.getPay_logo()!=null && !"".equals(msg.getPay_logo())){
                                bena.setPay_logo(msg.getPay_logo());
                            }
                            if(msg.getSubOpenID()!=null && !"".equals(msg.getSubOpenID())){
                                bena.setRedPack(msg.getSubOpenID());
                            }
                            return bena;
                        }
                        listener.onError(result.data.getString("message"));
                    } else {
                        switch (result.resultCode) {
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                    listener.onError("下单失败");
                }
                bena = null;
                return bena;
            }
        }, listener);
    }


    /**
     * weixin ZFB Native 支付
     *
     */
    public void createNativeOrder(final RequestMsg msg,final Context context, final String tradeType,final UINotifyListener<OrderBena> listener) {
        // Builds the same request as createJDOrder, including the ZFB_SCAN_TYPE substitution. It
        // differs in succeeding on status 0, taking the uuid from code_url, and not reading
        // sdk_callback_url.
        this.context=context;
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.BASE_URL;
                JSONObject json = new JSONObject();
                StringBuffer paramBuffer = new StringBuffer();
                paramBuffer.append("token_id=" + msg.getTokenId());
                json.put("token_id", msg.getTokenId());
                String trade_type = tradeType;
                if(tradeType.equalsIgnoreCase(MainApplication.ZFB_SCAN_TYPE)){
                    json.put("trade_type", MainApplication.PAY_NEW_ZFB_WAPS);
                    json.put("sdk_trade_type", MainApplication.ZFB_SCAN_TYPE);  //如果是支付宝，打开
                    trade_type = MainApplication.ZFB_SCAN_TYPE;
                    paramBuffer.append("&trade_type=" + trade_type);
                    paramBuffer.append("&sdk_trade_type=" + MainApplication.PAY_NEW_ZFB_WAP);  //如果是支付宝，打开
                }else {
                    json.put("trade_type", tradeType);
                    paramBuffer.append("&trade_type=" + trade_type);
                }
                json.put("device_info", "AND_SDK");
                paramBuffer.append("&device_info=AND_SDK");

                OrderBena bena;
                try {
                    setBaseParams(paramBuffer);
                    Log.i(LOG_TAG, "createNativeOrder param-->" + paramBuffer);
                    RequestResult result = NetHelper.getInstance().httpsPost(url, json, null, null, paramBuffer.toString());
                    Log.i(LOG_TAG, "createNativeOrder result-->" + result.data);

                    if (!result.hasError()) {
                        // Unlike createJDOrder, success is read from status here and result_code
                        // is not consulted.
                        Integer reslutCode = Integer.parseInt(result.data.getString("status"));
                        if (reslutCode == 0) {
                            Log.i(LOG_TAG, "createNativeOrder-result.data->" + result.data);
                            bena = new OrderBena();
                            bena.setUuId(result.data.optString("code_url", ""));
                            bena.setMoeny(result.data.optString("money", ""));
                            bena.setOutTradeNo(result.data.optString("out_trade_no", ""));
                            bena.setBody(result.data.optString("body", ""));
                            bena.setService(tradeType);
                            bena.setTradeName(msg.getTradeName());
                            bena.setTokenId(msg.getTokenId());
                            bena.setMchId(msg.getMchId());
                            bena.setCashierName(msg.getCashierName());
                            bena.setBankType(msg.getBankType());
                            try {
                                bena.setUserAgent(result.data.optString("userAgent", ""));
                            } catch (Exception e) {

                            }
                            if(msg.getPay_logo()!=null && !"".equals(msg.getPay_logo())){
                                bena.setPay_logo(msg.getPay_logo());
                            }
                            if(msg.getSubOpenID()!=null && !"".equals(msg.getSubOpenID())){
                                bena.setRedPack(msg.getSubOpenID());
                            }
                            return bena;
                        }
                        listener.onError(result.data.getString("message"));
                    } else {
                        switch (result.resultCode) {
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                    listener.onError("下单失败");
                }
                bena = null;
                return bena;
            }
        }, listener);
    }

    /**
     * WeixinApp下单接口
     */
    public void createWxAppOrder(final RequestMsg msg, final UINotifyListener<OrderBena> listener) {
        // Creates an app-payment order and unpacks the client payment parameters, which need two
        // checks to pass. First status must equal the string "0" exactly, then result_code must
        // parse to 0. Example: status "0" with result_code "1" reports err_msg and returns null,
        // while status "1" reports message without reading result_code.
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.BASE_URL;

                JSONObject json = new JSONObject();

                json.put("mchId", msg.getMchId());
                json.put("money", msg.getMoney());
                json.put("body", msg.getBody());
                json.put("notifyUrl",msg.getNotifyUrl());
                json.put("outTradeNo",msg.getOutTradeNo());
                json.put("appId",msg.getAppId());
                json.put("sign",msg.getSign());
                // The query string carries only the token, the fixed trade type, appid and
                // device_info. Merchant, amount, body, notify URL, trade number and sign travel
                // only in the JSON object.
                String param = "token_id="+msg.getTokenId()+"&trade_type=pay.weixin.app&appid="+msg.getAppId()+"&device_info=AND_SDK";
                OrderBena bena;
                try {
                    Log.i(LOG_TAG, "param-->" + param+",url->"+url);
                    RequestResult result = NetHelper.getInstance().httpsPost(url,json, null, null, param);
                    Log.i(LOG_TAG, "result.data-->" + result.data);
                    if (!result.hasError()) {
                        if (!result.data.getString("status").equals("0")) {
                            listener.onError(result.data.getString("message"));
                            return null;
                        }
                        Integer reslutCode = Integer.parseInt(result.data.getString("result_code"));
                        if (reslutCode == 0) {
                            bena = new OrderBena();
                            // pay_info is a JSON document stored as a string, so it is parsed a
                            // second time before its fields are copied. A malformed value throws
                            // into the catch, which logs without calling onError.
                            JSONObject jsonObject = new JSONObject(result.data.getString("pay_info"));
                            bena.setPartner(jsonObject.optString("partnerid", ""));
                            bena.setPrepayid(jsonObject.optString("prepayid", ""));
                            bena.setSign(jsonObject.optString("sign", ""));
                            bena.setAppId(jsonObject.optString("appid", ""));
                            bena.setTimeStamp(jsonObject.optString("timestamp", ""));
                            bena.setNonceStr(jsonObject.optString("noncestr", ""));

                            // These static MainApplication fields take the merchant id from
                            // pay_info and the request token, so they hold the values from the
                            // most recent successful call of this method.
                            MainApplication.mchId = jsonObject.optString("mch_id", "");
                            MainApplication.tokenId = msg.getTokenId();
                            return bena;
                        }
                        listener.onError(result.data.getString("err_msg"));
                    } else {
                        switch (result.resultCode) {
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                }
                bena = null;
                return bena;
            }
        }, listener);
    }

    /**
     * zfbApp下单接口
     */
    public void createzfbAppOrder(final RequestMsg msg, final String tradeType, final UINotifyListener<OrderBena> listener) {
        // Sends only a query string of token and tradeType, with a null JSON object. On status 0,
        // the raw pay_info string is returned unparsed in the bean through set_input_charset.
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.BASE_URL;
                String param = "token_id=" + msg.getTokenId()+"&trade_type="+tradeType;

                OrderBena bena;
                try {
                    Log.i(LOG_TAG, "request param-->" + param);
                    RequestResult result = NetHelper.getInstance().httpsPost(url, null, null, null, param);
                    if (!result.hasError()) {
                        // Status 0 with no pay_info still counts as success and stores an empty
                        // string.
                        Integer reslutCode = Integer.parseInt(result.data.getString("status"));
                        if (reslutCode == 0) {
                            bena = new OrderBena();
                            bena.set_input_charset(result.data.optString("pay_info", ""));
                            return bena;
                        }
                        listener.onError(result.data.getString("message"));
                    } else {
                        switch (result.resultCode) {
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                }
                bena = null;
                return bena;
            }
        }, listener);
    }

    /**
     * 微信小程序支付接口
     */
    public void SmallProgramPay(final RequestMsg msg, final Context context, final String tradeType, final UINotifyListener<OrderBena> listener) {
        // Mirrors qqWapPay step for step: the same callback_url rule, the same PAY_QQ_WAP_V2
        // mapping, the same choice of uuid source and the same error messages and log tags.
        this.context=context;
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.BASE_URL;
                StringBuffer paramBuffer = new StringBuffer();

                paramBuffer.append("token_id="+msg.getTokenId());
                JSONObject json = new JSONObject();

                json.put("token_id", msg.getTokenId());
                json.put("device_info", "AND_SDK");
                if (tradeType.equalsIgnoreCase(MainApplication.PAY_QQ_WAP)){
                    if(msg.getSchemeUri()!=null && !"".equals(msg.getSchemeUri())){
                        paramBuffer.append("&callback_url="+msg.getSchemeUri()); //qq回调地址
                    }else{
                        paramBuffer.append("&callback_url=payscheme://payResult:8888"); //qq回调地址
                    }
                }
                if (tradeType.equals(MainApplication.PAY_QQ_WAP_V2)){
                    json.put("trade_type", "pay.tenpay.native");
                    paramBuffer.append("&trade_type=pay.tenpay.native");
                }else {
                    json.put("trade_type", tradeType);
                    paramBuffer.append("&trade_type="+tradeType);
                }
                paramBuffer.append("&device_info=AND_SDK");
                OrderBena bena;
                try {
                    setBaseParams(paramBuffer);
                    Log.i(LOG_TAG, "WapPay-params->" + paramBuffer.toString());
                    RequestResult result = NetHelper.getInstance().httpsPost(url,json, null, null, paramBuffer.toString());
                    if(!result.hasError()) {
                        Log.i(LOG_TAG, "WapPay-result.data->" + result.data);
                        Integer reslutCode = Integer.parseInt(result.data.getString("status"));
                        if(reslutCode == 0){
                            bena = new OrderBena();
                            if (tradeType.equals(MainApplication.PAY_QQ_WAP_V2)){
                                bena.setUuId(result.data.optString("code_url", ""));
                            }else {
                                bena.setUuId(result.data.optString("code_img_url", ""));
                            }
                            bena.setOutTradeNo(result.data.optString("out_trade_no", ""));
                            return bena;
                        }
                        listener.onError(result.data.getString("message"));
                    }else {
                        switch (result.resultCode){
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                }catch (Exception e){
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                    listener.onError("下单失败");
                }
                bena = null;
                return bena;
            }
        },listener);
    }

    /**
     * 小程序  unfiedQueryOrder
     */
    public void SmallProgramQueryOrder(final RequestMsg msg,final UINotifyListener<OrderBena> listener) {
        // Queries a mini-program order by a uuid taken from the message's token id. Success is
        // status 201, as in queryOrder, but the bean is filled as in unfiedQueryOrder, with
        // trade_state as its status and the raw status string as its result code.
        ThreadHelper.executeWithCallback(new Executable<OrderBena>() {
            @Override
            public OrderBena execute() throws JSONException {
                String url = MainApplication.PAY_QUERY_STAUTS;
                JSONObject json = new JSONObject();
                // param is written only when the message's trade type equals PAY_MINI_PROGRAM
                // ignoring case. For any other message, including a null one, the request sends
                // whatever string the field already holds, which is null if no matching call came
                // first.
                if(msg!=null && msg.getTradeType()!=null){
                    if(msg.getTradeType().equalsIgnoreCase(MainApplication.PAY_MINI_PROGRAM)){
                        param = "uuid="+msg.getTokenId();
                    }
                }
                Log.i(LOG_TAG, "unfiedQueryOrder params-->" + param);
                OrderBena bena;
                try {
                    RequestResult result = NetHelper.getInstance().httpsPost(url,json, null, null, param);
                    if(!result.hasError()) {
                        Log.i(LOG_TAG, "unfiedQueryOrder result data-->" + result.data);

                        Integer reslutCode = Integer.parseInt(result.data.getString("status"));
                        if(reslutCode == 201){
                            bena = new OrderBena();
                            bena.setMoeny(result.data.optString("money", ""));
                            bena.setOutTradeNo(result.data.optString("out_trade_no", ""));
                            bena.setStatus(result.data.optString("trade_state", ""));
                            bena.setService(result.data.optString("trade_type", ""));
                            bena.setTradeName(result.data.optString("trade_name", ""));
                            bena.setTradeTime(result.data.optString("trade_time", ""));
                            bena.setTransactionId(result.data.optString("transaction_id", ""));
                            bena.setBody(result.data.optString("body", ""));
                            bena.setMchOrderNo(result.data.optString("order_no", ""));
                            bena.setMchName(result.data.optString("mch_name", ""));
                            bena.setOpenID(result.data.optString("sub_openid", ""));
                            bena.setMessage(result.data.optString("message", ""));
                            bena.setResCode(result.data.optString("status", ""));
                            return bena;
                        }
                        listener.onError(result.data.getString("message"));
                    }else {
                        switch (result.resultCode){
                            case -1:
                                listener.onError("网络连接不可用，请检查你网络连接");
                                break;
                            case -3:
                                listener.onError("请求服务连接失败，请稍候再试");
                                break;
                            case -4:
                                listener.onError("请求连接超时，请稍候再试");
                                break;
                        }
                    }
                }catch (Exception e){
                    Log.e(LOG_TAG, "createNativeOrder method error " + e.getMessage());
                    // Unlike queryOrder, exceptions here are also reported to the listener with
                    // the query-failure message before null is returned.
                    listener.onError("查询确认结果失败");
                }
                bena = null;
                return bena;
            }
        },listener);
    }

}
