package com.syvidex.msdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.IMUrl;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.MRequestCallBack;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.YXMSdkInterface;
import com.syvidex.msdk.api.sdk.CXPlatform;
import com.syvidex.msdk.utils.IdentityHelper;
import com.syvidex.sdk.utils.Util;
import com.ixdevel.mwsdk.internal.AssetUtils;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.weldeno.http.HttpRequest2;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * MSDK 核心：初始化 (IMUrl 的 startup/init)，再由 getPlatform 取得渠道平台；登录校验 (client/token)、
 * 下单 (order/mindex)、上报、退出和生命周期转给平台
 */
public abstract class BaseYXMCore implements YXMSdkInterface {
    private static final String TAG = "SDK_M";

    protected static CXGame instance;
    protected static final Object lock = new Object();

    /** 游戏 Activity 的生命周期转发 */
    protected Application.ActivityLifecycleCallbacks gameLifeCycleLike;

    protected YXMSdkInterface platform;
    protected InitBean initBean;
    protected Activity activity;
    private String appId;
    private String channelId;
    private String uid;
    private YXMResultListener logoutListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 获取对应平台 */
    public abstract YXMSdkInterface getPlatform(Context context, InitBean bean, YXMResultListener listener);

    public abstract void setGameLifeCycleLike();

    public Activity getActivity() {
        return activity;
    }

    /**
     * 初始化：设备标识 (OAID) → startup/init → getPlatform；渠道初始化结果回调 listener
     */
    public void init(final Activity activity, final YXMResultListener listener) {
        this.activity = activity;
        loadConfig(activity);
        if (gameLifeCycleLike == null) {
            setGameLifeCycleLike();
            activity.getApplication().registerActivityLifecycleCallbacks(gameLifeCycleLike);
        }
        new IdentityHelper(activity).init(new IdentityHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid() {
                requestInit(activity, listener);
            }
        });
    }

    private void requestInit(final Activity activity, final YXMResultListener listener) {
        Map<String, String> params = baseParams();
        params.put("os", IMUrl.OS);
        params.put("model", IMUrl.MODE);
        params.put("osver", IMUrl.OSVER);
        post(IMUrl.URL_M_INIT, params, new MRequestCallBack() {
            @Override
            public void onRequestSuccess(String str) {
                JSONObject data = parseData(str, listener);
                if (data == null) {
                    return;
                }
                initBean = new InitBean(data.optString("appid", appId), data.optString("channel", channelId),
                        data.optString("platform"));
                platform = getPlatform(activity, initBean, listener);
                if (platform != null && logoutListener != null) platform.setLogoutListener(logoutListener);
            }

            @Override
            public void onRequestError(String str) {
                listener.onFailture(-1, str);
            }
        });
    }

    /** 读 app 配置：后端地址 CH_AUTH_URL 替换 IMUrl 中的主机 */
    private void loadConfig(Context context) {
        Map<String, String> properties = AssetUtils.getProperties(context, InternalConfig.CONFIG_FILE);
        appId = properties.containsKey("CH_APPID") ? properties.get("CH_APPID") : "";
        channelId = properties.containsKey("CH_CHANNEL_ID") ? properties.get("CH_CHANNEL_ID") : "";
        IMUrl.URL_M_INIT = HttpRequest2.onBase(IMUrl.URL_M_INIT);
        IMUrl.URL_M_VARIFY_TOKEN = HttpRequest2.onBase(IMUrl.URL_M_VARIFY_TOKEN);
        IMUrl.URL_M_ORDER = HttpRequest2.onBase(IMUrl.URL_M_ORDER);
    }

    private Map<String, String> baseParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appid", appId);
        params.put("channel", channelId);
        params.put("imei", Util.getLocalImei(activity));
        return params;
    }

    /** 登录结果先到 client/token 校验，再回调游戏 */
    private YXMResultListener verifyListener(final YXMResultListener listener) {
        return new YXMResultListener() {
            @Override
            public void onSuccess(final Bundle data) {
                Map<String, String> params = baseParams();
                params.put("uid", data.getString("uid", ""));
                params.put("token", data.getString("token", ""));
                params.put("extension", data.getString("extension", ""));
                post(IMUrl.URL_M_VARIFY_TOKEN, params, new MRequestCallBack() {
                    @Override
                    public void onRequestSuccess(String str) {
                        JSONObject json = parseData(str, listener);
                        if (json == null) {
                            return;
                        }
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            data.putString(key, json.optString(key));
                        }
                        uid = data.getString("uid");
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onRequestError(String str) {
                        listener.onFailture(-1, str);
                    }
                });
            }

            @Override
            public void onFailture(int errCode, String message) {
                listener.onFailture(errCode, message);
            }
        };
    }

    private boolean checkInit(YXMResultListener listener) {
        if (platform == null) {
            if (listener != null) {
                listener.onFailture(-2, "not init");
            }
            return false;
        }
        return true;
    }

    @Override
    public void setContext(Context context) {
        if (platform != null) platform.setContext(context);
    }

    @Override
    public void login(Context context, YXMResultListener listener) {
        if (checkInit(listener)) platform.login(context, verifyListener(listener));
    }

    @Override
    public void changeAccount(Context context, YXMResultListener listener) {
        if (checkInit(listener)) platform.changeAccount(context, verifyListener(listener));
    }

    /** 先在 order/mindex 下单，订单号放入 platformExt 后交给平台支付 */
    @Override
    public void pay(final Context context, final DSOrderBean dsOrderBean, final YXMResultListener listener) {
        if (!checkInit(listener)) {
            return;
        }
        Map<String, String> params = baseParams();
        params.put("uid", uid == null ? "" : uid);
        params.put("cpOrderId", dsOrderBean.getCpOrderID());
        params.put("productName", dsOrderBean.getProductName());
        params.put("price", String.valueOf(dsOrderBean.getPrice()));
        params.put("cpExt", dsOrderBean.getCpExt());
        if (dsOrderBean.getRoleInfo() != null) {
            params.put("serverId", dsOrderBean.getRoleInfo().getServerId());
            params.put("roleId", dsOrderBean.getRoleInfo().getRoleId());
        }
        post(IMUrl.URL_M_ORDER, params, new MRequestCallBack() {
            @Override
            public void onRequestSuccess(String str) {
                JSONObject data = parseData(str, listener);
                if (data == null) {
                    return;
                }
                dsOrderBean.setPlatformExt(data.optString("orderId"));
                platform.pay(context, dsOrderBean, listener);
            }

            @Override
            public void onRequestError(String str) {
                listener.onFailture(-1, str);
            }
        });
    }

    @Override
    public void exitGame(Context context, YXMResultListener listener) {
        if (platform != null) {
            platform.exitGame(context, listener);
        } else {
            listener.onSuccess(new Bundle());
        }
    }

    @Override
    public void reportData(int status, HashMap<String, String> params) {
        if (platform != null) platform.reportData(status, params);
    }

    @Override
    public void logout(Context context) {
        if (platform != null) platform.logout(context);
    }

    @Override
    public void setLogoutListener(YXMResultListener listener) {
        logoutListener = listener;
        if (platform != null) platform.setLogoutListener(listener);
    }

    @Override
    public void onResume() {
        if (platform != null) platform.onResume();
    }

    @Override
    public void onPause() {
        if (platform != null) platform.onPause();
    }

    @Override
    public void onStart() {
        if (platform != null) platform.onStart();
    }

    @Override
    public void onStop() {
        if (platform != null) platform.onStop();
    }

    @Override
    public void onRestart() {
        if (platform != null) platform.onRestart();
    }

    @Override
    public void onDestroy() {
        if (platform != null) platform.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (platform != null) platform.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (platform instanceof CXPlatform) {
            ((CXPlatform) platform).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** 解析 {"code":200,"msg":..,"data":{..}}，失败时回调 listener 并返回 null */
    private static JSONObject parseData(String str, YXMResultListener listener) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.optInt("code") != 200) {
                listener.onFailture(json.optInt("code"), json.optString("msg"));
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (Exception e) {
            listener.onFailture(-3, "response error: " + str);
            return null;
        }
    }

    /** POST 表单，结果回到主线程 */
    private void post(final String url, final Map<String, String> params, final MRequestCallBack callBack) {
        Log.d(TAG, "post " + url + " " + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(body.toString().getBytes("UTF-8"));
                    os.close();
                    InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; in != null && (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                    result = buf.toString("UTF-8");
                } catch (Exception e) {
                    error = "网络错误: " + e.getMessage();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                final String r = result;
                final String err = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err != null) {
                            callBack.onRequestError(err);
                        } else {
                            callBack.onRequestSuccess(r);
                        }
                    }
                });
            }
        }, "yxm-http").start();
    }
}
