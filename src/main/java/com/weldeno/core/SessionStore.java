/*
 * Lazily created singleton holding the login session: user id, access token, account list, login
 * type, device info, menu config, a string-keyed property map and real-name auth data. Its
 * constructor registers the store with SdkLifeCycle as a login disposable, and reset clears the
 * singleton so the next getInstance builds an empty store that registers again. Callers that kept
 * the old reference still see the old data. saveLoginData fills the fields from an AccountInfo2
 * and merges auth results the store already holds.
 */
package com.weldeno.core;

import android.text.TextUtils;

import com.weldeno.cache.ProductInfo;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.moduel.model.MenuItemState;
import com.weldeno.util.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局数据保存
 *
 */
public class SessionStore implements Resettable {

    /**
     * Created by getInstance and set back to null by reset.
     */
    private static SessionStore INSTANCE;
    /**
     * getSdkConfig hands out a fresh MenuItemState while this is null, without storing it.
     */
    MenuItemState sdkConfig;
    /**
     * Starts true on every new instance, including one built after reset.
     */
    private boolean enabled = true;

    /**
     * 是否已绑定手机号
     */
    public static final String IS_BOUND_PHONE = "is_bound_phone";
    /**
     * Token
     */
    public static final String TOKEN = "token";
    /**
     * Token刷新时间
     */
    public static final String TOKEN_REFRESH_TIME = "token_refresh_time";
    /**
     * 进入游戏时间
     */
    public static final String ENTER_GAME_BEGIN_TIME = "enter_game_begin_time";
    /**
     * 手机注册账号的USERID
     */
    public static final String PHONE_REGISTER_USER_ID = "phone_register_user_id";
    /**
     * 实名认证提示框是否显示过
     */
    public static final String AUTH_TIP_SHOW = "auth_tip_show";
    /**
     * 实名认证引导是否显示过
     */
    public static final String AUTH_GUIDE_SHOW = "auth_guide_show";
    /**
     * 保存红包位置
     */
    public static final String RED_PACK = "red_pack";
    // 登录绑定手机弹框 配置
    public static final String SHOW_BOUND_BY_LOGIN = "show_bound_by_login";
    public static final String SHOW_BOUND_BY_LOGIN_COUNT = "show_bound_by_login_count";
    public static final String SHOW_BOUND_BY_LOGIN_FLAG = "show_bound_by_login_flag";
    // 支付绑定手机弹框 配置
    public static final String SHOW_BOUND_BY_PAY = "show_bound_by_pay";
    public static final String SHOW_BOUND_BY_PAY_COUNT = "show_bound_by_pay_count";
    /**
     * The first element is treated as the current account.
     */
    private List<ProductInfo> accounts;
    private String userId;
    /**
     * saveLoginData stores the account's username here; the token itself goes to the TOKEN
     * property.
     */
    private String accessToken;
    private int loginType;
    private GameInfo deviceInfo;
    /**
     * Created on the first putProperty; every getter returns a default while it is null.
     */
    private Map<String, Object> properties;
    /**
     * Replaced on each saveLoginData, and created empty by getLoginAuthData when first read before
     * any login is saved.
     */
    private LoginAuthData loginAuthData;

    /**
     * Each new instance adds itself to the lifecycle's login disposables, which is how reset can
     * be reached.
     */
    private SessionStore() {
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    /**
     * Double-checked creation under the class lock, the same lock reset uses.
     */
    public static SessionStore getInstance() {
        if (INSTANCE == null) {
            synchronized (SessionStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SessionStore();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void reset() {
        synchronized (SessionStore.class) {
            INSTANCE = null;
        }
    }

    public List<ProductInfo> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ProductInfo> accounts) {
        this.accounts = accounts;
    }

    public boolean hasAccounts() {
        return accounts != null && !accounts.isEmpty();
    }

    /**
     * Returns accounts.get(0) or null; callers must handle null when the list is null or empty.
     */
    public ProductInfo getCurrentAccount() {
        return hasAccounts() ? accounts.get(0) : null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDeviceInfo(GameInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public GameInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setSdkConfig(MenuItemState sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public MenuItemState getSdkConfig() {
        // A caller changing the returned default does not change the store.
        return sdkConfig == null ? new MenuItemState() : sdkConfig;
    }

    public void putProperty(String key, Object value) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        properties.put(key, value);
    }

    /**
     * The cast is unchecked, so a type mismatch throws ClassCastException at the caller's
     * assignment, not here.
     */
    public <T> T getProperty(String key) {
        return properties != null ? (T) properties.get(key) : null;
    }

    /**
     * Parses the value's string form, so a Long or a numeric String both work. For example, 1500
     * becomes "1500" and then 1500. A missing key gives 0, and a non-numeric value or a stored
     * null ("null") is logged and also gives 0.
     */
    public long getLongProperty(String key) {
        long temp = 0;
        if (properties != null && properties.containsKey(key)) {
            try {
                temp = Long.parseLong(String.valueOf(properties.get(key)));
            } catch (Exception e) {
                Logger2.error(e, "getLongProperty");
            }
        }
        return temp;
    }

    /**
     * A non-Boolean value throws ClassCastException and a stored null fails on unboxing; both are
     * caught, logged and give false, as does a missing key.
     */
    public boolean getBooleanProperty(String key) {
        boolean temp = false;
        if (properties != null && properties.containsKey(key)) {
            try {
                temp = (boolean) properties.get(key);
            } catch (Exception e) {
                Logger2.error(e, "getBooleanProperty");
            }
        }
        return temp;
    }

    /**
     * 登录信息保存
     */
    public void saveLoginData(AccountInfo2 userInfo) {
        setUserId(userInfo.userId);
        setAccessToken(userInfo.username);
        //登录的时间
        putProperty(TOKEN_REFRESH_TIME, System.currentTimeMillis());
        //token 值
        putProperty(TOKEN, userInfo.token);
        //保存是否绑定手机号
        putProperty(IS_BOUND_PHONE, userInfo.bindMobile);
        //保存红包信息
        putProperty(RED_PACK, userInfo.floatWz);
        // An empty password leaves any earlier truePwd value in place.
        if (!TextUtils.isEmpty(userInfo.truePassword)){
            putProperty("truePwd",userInfo.truePassword);
        }

        // Earlier auth results take priority. A true authenticated flag is kept, and a stored
        // non-zero underAgeStatus overrides the incoming one: stored 1 and incoming 2 stays 1.
        if (loginAuthData != null) {
            //SDK记录了实名认证结果以后，不再做更改
            if (loginAuthData.authenticated) {
                userInfo.extraInfo.authenticated = true;
            }
            if (loginAuthData.underAgeStatus != 0) {
                userInfo.extraInfo.underAgeStatus = loginAuthData.underAgeStatus;
            }
        }
        // The merged incoming object becomes the store's auth data, so later changes to
        // userInfo.extraInfo show here.
        loginAuthData = userInfo.extraInfo;
    }

    public LoginAuthData getLoginAuthData() {
        // The placeholder is stored, so it is what the next saveLoginData merges from.
        if (loginAuthData == null) {
            loginAuthData = new LoginAuthData(null);
            Logger2.warn("getLoginAuthData null!!!");
        }
        return loginAuthData;
    }
}
