/*
 * Holds the live-streaming configuration and drives the SDK through init, sign-in and opening the
 * live view. setLiveData fills the configuration from JSON, and startLive takes one step based on
 * the inited and signed flags. The sign-in result arrives later through LiveListener, which sets
 * signed and opens the view. The singleton registers with the SDK lifecycle when created, and
 * reset signs out and drops the instance, so the next getInstance starts over with default fields.
 */
package com.weldeno.moduel.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.teldero.livesdk.WMLiveSdk;

import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.CryptoUtil;
import com.weldeno.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveManager implements Resettable {

    static final String TAG = "LiveManager";
    static LiveManager instance;

    /**
     * Created lazily on first use, and created again after reset clears it.
     */
    public static LiveManager getInstance() {
        if (null == instance) {
            instance = new LiveManager();
        }
        return instance;
    }

    private LiveManager() {
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    int popLiveNow;
    int showLiveIcon;

    // 游戏数据
    String appKey;
    String appSecret;
    String gameId;
    String liveChannel;
    /**
     * The default recharge page, replaced only by a non-empty pay_url.
     */
    String payUrl = "https://wap.gamesdk.example/center/payView";       // 中心支付界面
    LiveListener listener;
    boolean inited;
    boolean signed;

    /**
     * Empty input clears every field except payUrl, which keeps its last value. Malformed JSON
     * throws in the JSONObject constructor before any assignment, so all fields keep their
     * previous values.
     */
    public void setLiveData(String liveData) {
        Logger2.debug(TAG, "setLiveData", liveData);
        if (TextUtils.isEmpty(liveData)) {
            popLiveNow = 0;
            showLiveIcon = 0;
            appKey = "";
            appSecret = "";
            gameId = "";
            liveChannel = "";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(liveData);
                // optInt gives 0 for a missing key, so the icon and the popup stay off unless the
                // value is exactly 1.
                popLiveNow = jsonObject.optInt("pop_live_now");
                showLiveIcon = jsonObject.optInt("show_live_icon");
                appKey = jsonObject.optString("app_key");
                appSecret = jsonObject.optString("app_secret");
                gameId = jsonObject.optString("game_id");
                liveChannel = jsonObject.optString("live_channel");
                String rechargeUrl = jsonObject.optString("pay_url");
                if (! TextUtils.isEmpty(rechargeUrl)) {
                    payUrl = rechargeUrl;
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    public boolean isLiveIconShown() {
        return isConfigured() && showLiveIcon == 1;
    }

    public boolean isLivePopupShown() {
        return isConfigured() && popLiveNow == 1;
    }

    private boolean isConfigured() {
        return ! TextUtils.isEmpty(appKey) && ! TextUtils.isEmpty(appSecret);
    }

    public void startLive(Activity activity) {
        if (! isConfigured()) {
            ToastUtil2.show(activity, "当前暂无直播资源");
            return;
        }
        Logger2.debug(TAG, "start: liveInited, liveSigned", inited, signed);
        // From a fresh instance both flags are false, so initLive runs, and if it succeeds signIn
        // runs in the same call. The view opens only when the SDK reports login success to the
        // listener. If init throws, inited stays false and the next call tries again.
        if (! inited || ! signed) {
            if (! inited) {
                Logger2.debug(TAG, "start: init");
                setSigned(false);
                initLive(activity);
            }
            if (inited && ! signed) {
                Logger2.debug(TAG, "start: signIn");
                signIn(activity);
            }
        } else {
            Logger2.debug(TAG, "start: openLive");
            openLive(activity);
        }
    }

    static void openLive(Activity activity) {
        try {
            WMLiveSdk.openLives(activity);
        } catch (Exception e) {
            Logger2.logException(e, TAG, "openLive");
        }
    }

    private void initLive(Context context) {
        String key = appKey;
        String secret = appSecret;
        String gameIdStr = gameId;
        String ch = liveChannel ;
        if (TextUtils.isEmpty(gameIdStr)) {
            // A missing game id falls back to the session channel id, and a missing channel to
            // "1".
            gameIdStr = SessionState.getInstance().getChannelId() + "";
        }
        if (TextUtils.isEmpty(ch)) {
            ch = "1";
        }
        // 初始化 SDK
        try {
            WMLiveSdk.init(context,key, secret, gameIdStr, ch);
            // Set only after init returns without throwing.
            inited = true;
        } catch (Exception e) {
            Logger2.logException(e, TAG, "init");
        }
    }

    private void signIn(Activity activity) {
        String userId = SessionStore.getInstance().getUserId();
        String token = "";
        try {
            JSONObject object = new JSONObject();
            object.put("user_id", userId);
            // The token is the encrypted JSON holding user_id. If building or encrypting it fails,
            // it stays "" and sign-in is still attempted.
            token = CryptoUtil.encrypt(object.toString());
        } catch (Exception e) {
            Logger2.logException(e, TAG);
        }
        String serverId = "" ;
        String roleId = "" ;
        String roleName = "" ;
        GameInfo di = SessionStore.getInstance().getDeviceInfo() ;
        if (null != di) {
            // Names are used as they stand: server id comes from payUrl, role id from userId and
            // role name from serverName. Without device info all three are "".
            serverId = di.payUrl;
            roleId = di.userId;
            roleName = di.serverName;
        }
        // The log shows the token only as "***".
        Logger2.debug(TAG, "serverId", serverId, "roleId", roleId, "roleName", roleName, "token", TextUtils.isEmpty(token) ? "" : "***", "userid" ,userId);
        Map<String, String> extendInfo = new HashMap<String, String>();
        extendInfo.put("server_id", serverId);
        extendInfo.put("role_id", roleId);
        extendInfo.put("role_name", roleName);
        extendInfo.put("extend_info", "{}");

        // 跳转到支付的回调函数
        listener = new LiveListener(activity, payUrl) ;

        // 登录直播平台
        try {
            // The listener built just above captured the current payUrl, so a later setLiveData
            // that changes pay_url affects only the next sign-in.
            WMLiveSdk.signIn(activity, token, userId, extendInfo, listener);
        } catch (Exception e) {
            Logger2.logException(e, TAG, "signIn");
        }
    }

    /**
     * LiveListener calls this on login success; startLive clears it before a fresh init.
     */
    void setSigned(boolean signed) {
        this.signed = signed;
    }

    @Override
    public void reset() {
        try {
            Logger2.debug(TAG, "dispose");
            // Sign-out failures are logged, and cleanup continues.
            WMLiveSdk.signOut();
        } catch (Exception e) {
            Logger2.logException(e, TAG);
        }
        listener = null ;
        // With the singleton cleared, getInstance builds a new manager, which registers itself
        // with the lifecycle again.
        instance = null;
    }
}
