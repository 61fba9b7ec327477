package cn.teldero.livesdk.config;

import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播SDK全局配置：键值参数（{@link #deploy(String, String)}）与对象配置（{@link #configuration(String, Parcelable)}）。
 */
public class Config {

    private static final String CONF_DEBUG_MODE = "cn.teldero.sdk.live.CONF_DEBUG_MODE";
    private static final String CONF_USER_PROFILE = "cn.teldero.sdk.live.CONF_USER_PROFILE";

    /** 登录用户相关的配置，注销时清除 */
    private static final String[] USER_KEYS = {
            "cn.teldero.sdk.live.CONF_TOKEN",
            "cn.teldero.sdk.live.CONF_USER_TOKEN",
            "cn.teldero.sdk.live.CONF_OPEN_ID",
            "cn.teldero.sdk.live.CONF_SERVER_ID",
            "cn.teldero.sdk.live.CONF_ROLE_ID",
            "cn.teldero.sdk.live.CONF_ROLE_NAME",
            "cn.teldero.sdk.live.CONF_GAME_ADDITIONAL",
            CONF_USER_PROFILE,
            "cn.teldero.sdk.live.CONF_USER_IM_ATTRS",
            "cn.teldero.sdk.live.CONF_WEB_LINKS"
    };

    private final Map<String, String> values = new HashMap<>();
    private final Map<String, Parcelable> configurations = new HashMap<>();

    private static class SingletonHolder {
        static final Config INSTANCE = new Config();
    }

    private Config() {
    }

    public static Config get() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void deploy(String key, String value) {
        values.put(key, value);
    }

    /** 参数值，未设置时返回"" */
    public synchronized String value(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** 整型参数值，未设置或非数字时返回0 */
    public int valueInt(String key) {
        String value = value(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Parcelable> T configuration(String key) {
        return (T) configurations.get(key);
    }

    public synchronized void configuration(String key, Parcelable conf) {
        if (conf == null) {
            configurations.remove(key);
        } else {
            configurations.put(key, conf);
        }
    }

    public boolean isInDebugMode() {
        return valueInt(CONF_DEBUG_MODE) == 1;
    }

    /** 已完成直播登录（game/init 返回了用户信息） */
    public synchronized boolean isLogged() {
        return configurations.get(CONF_USER_PROFILE) != null;
    }

    /** 清除登录用户的配置 */
    public synchronized void clearUser() {
        for (String key : USER_KEYS) {
            values.remove(key);
            configurations.remove(key);
        }
    }

    /** 释放全部配置 */
    public synchronized void recycle() {
        values.clear();
        configurations.clear();
    }
}
