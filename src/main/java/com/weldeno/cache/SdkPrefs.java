/*
 * Names and stores the SDK's persisted settings through PluginPrefs: device identifiers, update
 * and ad details, the location cache, flags, and per-user timestamps and counters. Most methods
 * are get/set pairs under a fixed key; some append a user id so each user has its own entry.
 * canPushMessage with incrementMsgPushCount, and shouldSkipErrorReport, build rate limits on
 * stored timestamps.
 */
package com.weldeno.cache;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.util.CommonUtils;
import com.weldeno.util.PluginPrefs;

public class SdkPrefs {
    /**
     * Apart from the SMS permission pair, the methods below spell their keys as literals equal to
     * these constants, so editing a constant alone changes no stored key, and editing a literal
     * leaves data saved under the old key unread.
     */
    private static final String FIRST_SHOW_BOUND_PREFIX = "first_show_bound_";
    private static final String BOUND_DAY_LIST_KEY = "bound_day_list";
    private static final String VIP_MSG_PREFIX = "vip_msg_new_";
    private static final String LAST_LOGIN_PLAN_KEY = "last_login_plan_";
    public static final String FX_KEY = "fx_";
    public static final String FY_KEY = "fy_";
    private static final String AD_TIME_KEY = "ad_time_";
    private static final String AD_URL_KEY = "ad_url_";
    private static final String AD_LINK_KEY = "ad_link_";
    private static final String LOCATION_CITY_KEY = "location_city_";
    private static final String LOCATION_KEY = "location_";
    private static final String LOCATION_LAST_TIME_KEY = "location_lasttime_";
    private static final String UPDATE_FORCE_KEY = "update_force_";
    private static final String UPDATE_URL_KEY = "update_url_";
    private static final String UPDATE_CONTENT_KEY = "update_content_";
    private static final String UPDATE_VERSION_KEY = "update_version_";
    private static final String REG_USER_PREFIX = "reg_user_";
    private static final String ACT_SHOW_TIME_KEY = "act_show_time";
    private static final String PERMISSION_DIALOG_KEY = "request_permission_dialog_";
    private static final String IMEI_FLAG_KEY = "imei_flag_";
    private static final String USER_INFO_SAVED_KEY = "user_info_save_internal_";
    private static final String IMEI_KEY = "imei_";
    private static final String SIM_SERIAL_KEY = "sim_serial_";
    private static final String SUBSCRIBER_ID_KEY = "subscriber_id_";
    private static final String MSG_PUSH_TIME_PREFIX = "msg_push_time_";
    private static final String MSG_PUSH_COUNT_PREFIX = "msg_push_count_";
    private static final String SEND_SMS_PERMISSION_KEY = "send_sms_permission";
    private static final String FIRST_LOGIN_PREFIX = "first_login_";
    private static final String PT_KEY = "pt_";
    private static final String LAST_ERROR_REPORT_TIME_KEY = "last_error_report_time";
    private static final String OAID_KEY = "oaid_";

    public SdkPrefs() {
    }

    public static void setSmsPermission(Context context, int flag) {
        PluginPrefs.putInt(context, SEND_SMS_PERMISSION_KEY, flag);
    }

    /**
     * Returns 0 when no flag has been stored.
     */
    public static int getSmsPermission(Context context) {
        return PluginPrefs.getInt(context, SEND_SMS_PERMISSION_KEY, 0);
    }

    /**
     * Allows at most two pushes per user within one period; a new period resets the counter.
     */
    public static boolean canPushMessage(Context context, String userId) {
        // canPush starts false, so an empty or null user id is refused. The reset branch also runs
        // when the stored time is in the future, e.g. after the clock is set back. The count is
        // never raised here: incrementMsgPushCount must follow each push, otherwise the count
        // stays 0 and every call returns true. With count 1 on the same day the call allows; after
        // an increment to 2 it refuses until the day changes.
        boolean canPush = false;
        if (!TextUtils.isEmpty(userId)) {
            long msgPushTime = PluginPrefs.getLong(context, "msg_push_time_" + userId, 0L);
            long now = System.currentTimeMillis();
            if (now < msgPushTime || !CommonUtils.isSameDay(msgPushTime, now)) {
                PluginPrefs.putLong(context, "msg_push_time_" + userId, now);
                PluginPrefs.putInt(context, "msg_push_count_" + userId, 0);
                canPush = true;
            } else {
                int msgPushCount = PluginPrefs.getInt(context, "msg_push_count_" + userId, 0);
                if (msgPushCount < 2) {
                    canPush = true;
                }
            }
        }

        return canPush;
    }

    public static void incrementMsgPushCount(Context context, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // Rewrites the counter that canPushMessage compares with 2; an empty user id is
            // ignored, matching that method's refusal.
            int msgPushCount = PluginPrefs.getInt(context, "msg_push_count_" + userId, 0);
            PluginPrefs.putInt(context, "msg_push_count_" + userId, msgPushCount + 1);
        }
    }

    /**
     * Both checks and records: when at least interval ms have passed it stamps now and returns
     * false, so the caller reports; otherwise it returns true. With interval 60000 and a stamp at
     * t, a call at t+30000 skips and one at t+60000 reports. With no stamp, last is 0, so the
     * first call reports for any interval up to the current time. A stamp in the future is reset
     * to now and the call skips.
     */
    public static boolean shouldSkipErrorReport(Context context, long interval) {
        boolean shouldSkip = true;
        long lastTime = PluginPrefs.getLong(context, "last_error_report_time", 0L);
        long now = System.currentTimeMillis();
        if (now < lastTime) {
            PluginPrefs.putLong(context, "last_error_report_time", now);
        } else if (now - lastTime >= interval) {
            PluginPrefs.putLong(context, "last_error_report_time", now);
            shouldSkip = false;
        }

        return shouldSkip;
    }

    /**
     * Device identifiers use fixed keys, and their getters pass an empty string as the default.
     */
    public static void setImei(Context context, String imei) {
        PluginPrefs.putString(context, "imei_", imei);
    }

    public static String getImei(Context context) {
        return PluginPrefs.getString(context, "imei_", "");
    }

    public static void setSimSerial(Context context, String serial) {
        PluginPrefs.putString(context, "sim_serial_", serial);
    }

    public static String getSimSerial(Context context) {
        return PluginPrefs.getString(context, "sim_serial_", "");
    }

    public static void setSubscriberId(Context context, String subscriberId) {
        PluginPrefs.putString(context, "subscriber_id_", subscriberId);
    }

    public static String getSubscriberId(Context context) {
        return PluginPrefs.getString(context, "subscriber_id_", "");
    }

    public static void markUserInfoSaved(Context context) {
        PluginPrefs.putInt(context, "user_info_save_internal_", 1);
    }

    /**
     * Only the stored value 1 counts as saved; the 0 default and any other number read as false.
     */
    public static boolean isUserInfoSaved(Context context) {
        return PluginPrefs.getInt(context, "user_info_save_internal_", 0) == 1;
    }

    public static boolean isPermissionDialogShown(Context context) {
        return PluginPrefs.getInt(context, "request_permission_dialog_", 0) == 1;
    }

    public static void markPermissionDialogShown(Context context) {
        PluginPrefs.putInt(context, "request_permission_dialog_", 1);
    }

    public static void setImeiFlag(Context context, int flag) {
        PluginPrefs.putInt(context, "imei_flag_", flag);
    }

    public static int getImeiFlag(Context context) {
        return PluginPrefs.getInt(context, "imei_flag_", 0);
    }

    public static void setBoundDayList(Context context, String days) {
        PluginPrefs.putString(context, "bound_day_list", days);
    }

    public static String getBoundDayList(Context context) {
        return PluginPrefs.getString(context, "bound_day_list", "");
    }

    /**
     * Per-user keys append the id directly, e.g. user "42" gives "first_login_42"; a null id gives
     * "first_login_null" through string concatenation.
     */
    public static void setFirstLoginTime(Context context, String sdkUserId) {
        PluginPrefs.putLong(context, "first_login_" + sdkUserId, System.currentTimeMillis());
    }

    public static long getFirstLoginTime(Context context, String sdkUserId) {
        return PluginPrefs.getLong(context, "first_login_" + sdkUserId, 0L);
    }

    public static void setFirstShowBoundTime(Context context, String userId) {
        PluginPrefs.putLong(context, "first_show_bound_" + userId, System.currentTimeMillis());
    }

    /**
     * Stores a caller-given time instead of now, under the same key as the overload above.
     */
    public static void setFirstShowBoundTime(Context context, String userId, long time) {
        PluginPrefs.putLong(context, "first_show_bound_" + userId, time);
    }

    public static long getFirstShowBoundTime(Context context, String userId) {
        return PluginPrefs.getLong(context, "first_show_bound_" + userId, 0L);
    }

    /**
     * This key has no underscore before the user id, so user "42" is stored under
     * "act_show_time42".
     */
    public static void setActShowTime(Context context, String userId) {
        PluginPrefs.putLong(context, "act_show_time" + userId, System.currentTimeMillis());
    }

    public static long getActShowTime(Context context, String userId) {
        return PluginPrefs.getLong(context, "act_show_time" + userId, 0L);
    }

    public static void setUpdateForce(Context context, int force) {
        PluginPrefs.putInt(context, "update_force_", force);
    }

    public static int getUpdateForce(Context context) {
        return PluginPrefs.getInt(context, "update_force_", 0);
    }

    /**
     * Kept as a float, matching UpdateInfo.versionCode and SourceInfo2.version.
     */
    public static void setUpdateVersion(Context context, float versionCode) {
        PluginPrefs.putFloat(context, "update_version_", versionCode);
    }

    public static float getUpdateVersion(Context context) {
        return PluginPrefs.getFloat(context, "update_version_", 0.0F);
    }

    public static void setUpdateUrl(Context context, String url) {
        PluginPrefs.putString(context, "update_url_", url);
    }

    public static String getUpdateUrl(Context context) {
        return PluginPrefs.getString(context, "update_url_", "");
    }

    public static void setUpdateContent(Context context, String content) {
        PluginPrefs.putString(context, "update_content_", content);
    }

    public static String getUpdateContent(Context context) {
        return PluginPrefs.getString(context, "update_content_", "");
    }

    public static void setLocationCity(Context context, String city) {
        PluginPrefs.putString(context, "location_city_", city);
    }

    public static String getLocationCity(Context context) {
        return PluginPrefs.getString(context, "location_city_", "");
    }

    /**
     * Also stamps the current time under location_lasttime_, which IpLocator reads to judge
     * whether the cached location is fresh.
     */
    public static void setLocation(Context context, String location) {
        PluginPrefs.putString(context, "location_", location);
        PluginPrefs.putLong(context, "location_lasttime_", System.currentTimeMillis());
    }

    public static long getLocationTime(Context context) {
        return PluginPrefs.getLong(context, "location_lasttime_", 0L);
    }

    public static String getLocation(Context context) {
        return PluginPrefs.getString(context, "location_", "");
    }

    public static void setAdUrl(Context context, String url) {
        PluginPrefs.putString(context, "ad_url_", url);
    }

    /**
     * Unlike most string getters here, the ad URL and link pass null as the default rather than an
     * empty string, so callers must check for null.
     */
    public static String getAdUrl(Context context) {
        return PluginPrefs.getString(context, "ad_url_", null);
    }

    public static void setAdLink(Context context, String adLink) {
        PluginPrefs.putString(context, "ad_link_", adLink);
    }

    public static String getAdLink(Context context) {
        return PluginPrefs.getString(context, "ad_link_", null);
    }

    public static void setAdTime(Context context) {
        PluginPrefs.putLong(context, "ad_time_", System.currentTimeMillis());
    }

    public static long getAdTime(Context context) {
        return PluginPrefs.getLong(context, "ad_time_", 0L);
    }

    /**
     * fx and fy are written together; getFy passes 150 as its default and getFx 0.
     */
    public static void setFxFy(Context context, int fx, int fy) {
        PluginPrefs.putInt(context, "fx_", fx);
        PluginPrefs.putInt(context, "fy_", fy);
    }

    public static int getFx(Context context) {
        return PluginPrefs.getInt(context, "fx_", 0);
    }

    public static int getFy(Context context) {
        return PluginPrefs.getInt(context, "fy_", 150);
    }

    public static void setPt(Context context, int pt) {
        PluginPrefs.putInt(context, "pt_", pt);
    }

    /**
     * The caller supplies the default used when nothing is stored.
     */
    public static int getPt(Context context, int def) {
        return PluginPrefs.getInt(context, "pt_", def);
    }

    /**
     * The second argument is stored as the value under a key built from the user name; getRegUser
     * passes null as the default and removeRegUser deletes the entry.
     */
    public static void setRegUser(Context context, String user, String password) {
        PluginPrefs.putString(context, "reg_user_" + user, password);
    }

    public static String getRegUser(Context context, String user) {
        return PluginPrefs.getString(context, "reg_user_" + user, null);
    }

    public static void removeRegUser(Context context, String user) {
        PluginPrefs.remove(context, "reg_user_" + user);
    }

    public static void setVipMsg(Context context, String userId, String msg) {
        // A null context is ignored here, but getVipMsg has no such check.
        if (context != null) {
            PluginPrefs.putString(context, "vip_msg_new_" + userId, msg);
        }
    }

    public static String getVipMsg(Context context, String userId) {
        return PluginPrefs.getString(context, "vip_msg_new_" + userId, "");
    }

    public static void setLastLoginPlan(Context context, int lastLoginPlan) {
        PluginPrefs.putInt(context, "last_login_plan_", lastLoginPlan);
    }

    public static int getLastLoginPlan(Context context) {
        // -1 is the default when no plan has been stored.
        return PluginPrefs.getInt(context, "last_login_plan_", -1);
    }

    public static void setOaid(Context context, String oaid) {
        PluginPrefs.putString(context, "oaid_", oaid);
    }

    public static String getOaid(Context context) {
        return PluginPrefs.getString(context, "oaid_", "");
    }
}
