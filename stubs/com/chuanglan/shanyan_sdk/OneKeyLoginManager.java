/*
 * Stand-in for Shanyan (chuanglan) one-key login SDK's OneKeyLoginManager, a sign-in service. It reads the device's
 * own phone number (TelephonyManager line 1; none without a SIM or permission) and answers the one-key login with a
 * token that carries that number: "SY" + Base64("phone:time"), which the stand-in server's flash/login and
 * flash/bindMobile map to a phone account. The auth page has no UI here: once opened it answers the one-key login
 * as the user's confirmation. Codes: 1022 init / phone info ok, 1000 page opened / login ok, 1023 no phone number.
 * Every answer is posted to the main thread.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.nio.charset.StandardCharsets;

public class OneKeyLoginManager {

    private static final String TAG = "OneKeyLoginManager";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean debug;
    private OneKeyLoginListener loginListener;
    private boolean authPageOpen;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.context = context.getApplicationContext();
        log("init " + appId);
        post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(1022, "初始化成功");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final String phone = readPhoneNumber();
        post(new Runnable() {
            @Override
            public void run() {
                if (phone != null) {
                    listener.getPhoneInfoStatus(1022, "预取号成功");
                } else {
                    listener.getPhoneInfoStatus(1023, "无法获取本机号码");
                }
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void setActionListener(ActionListener listener) {
    }

    public void openLoginAuth(final boolean finishOnLogin, final OpenLoginAuthListener openListener,
            OneKeyLoginListener listener) {
        final String phone = readPhoneNumber();
        if (phone == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    openListener.getOpenLoginAuthStatus(1023, "无法获取本机号码");
                }
            });
            return;
        }
        authPageOpen = true;
        loginListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                OneKeyLoginListener answer = loginListener;
                if (!authPageOpen || answer == null) {
                    return;
                }
                if (finishOnLogin) {
                    authPageOpen = false;
                }
                String raw = phone + ":" + System.currentTimeMillis();
                String token = "SY" + Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                log("one key login " + phone);
                answer.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
            }
        });
    }

    public void finishAuthActivity() {
        authPageOpen = false;
    }

    public void removeAllListener() {
        loginListener = null;
    }

    private String readPhoneNumber() {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
