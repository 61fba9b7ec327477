/*
 * Static rules that decide when to open the phone-binding flow. Two triggers, one for login and
 * one for payment, each keep a last-shown time and a same-calendar-day counter in PluginPrefs
 * under keys tied to the access token. A third trigger is a reminder schedule that spaces popups
 * by day offsets counted from the first login. Every trigger bails out once SessionStore reports
 * is_bound_phone, and while the login trigger's show_bound_by_login_flag is set the payment
 * trigger stays quiet. A separate counter kept in the user's ProductInfo.price field decides when
 * BindPhoneDialog is shown.
 */
package com.weldeno.moduel.bindphone;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.weldeno.cache.ProductInfo;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.moduel.login.PhoneBinder;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PhoneBoundMgr {

    private static final String TAG = "PhoneBoundMgr";

    /**
     * Each key gets the access token appended, so times and counts are stored separately per
     * account session.
     */
    private static final String LOGIN_TIME_KEY = "bound_by_login_time";
    private static final String LOGIN_COUNT_KEY = "bound_by_login_count";
    private static final String PAY_TIME_KEY = "bound_by_pay_time";
    private static final String PAY_COUNT_KEY = "bound_by_pay_count";
    /**
     * Limit for the ProductInfo.price counter used by recordBoundSkip and
     * showBoundDialogIfEligible; it is separate from the daily caps read from SessionStore.
     */
    private static final int MAX_PROMPT_COUNT = 3;

    public static boolean checkShowBoundByLogin(Activity activity) {
        if (isPhoneBound()) {
            Logger2.debug(TAG, "checkShowBoundByLogin 已绑定");
            return false;
        }
        if (SessionStore.getInstance().getBooleanProperty("show_bound_by_login")) {
            final String accessToken = SessionStore.getInstance().getAccessToken();
            final int maxCount = (Integer)SessionStore.getInstance().getProperty(
                    "show_bound_by_login_count");

            long lastDate = PluginPrefs.getLong(activity, LOGIN_TIME_KEY + accessToken, 0L);
            if (lastDate == 0L) {
                Logger2.debug(TAG, "checkShowBoundByLogin 从未弹出过");
                // 第一次
                PluginPrefs.putLong(activity, LOGIN_TIME_KEY + accessToken, System.currentTimeMillis());
                PluginPrefs.putLong(activity, LOGIN_COUNT_KEY + accessToken, 1);
                // Setting this flag makes any later checkShowBoundByPay call return early.
                SessionStore.getInstance().putProperty("show_bound_by_login_flag", true);
                showPopup(activity);
                return true;

            } else if (calendarDaysBetween(lastDate, System.currentTimeMillis()) != 0) {
                // A new calendar day, as measured by calendarDaysBetween, restarts the count at 1
                // instead of continuing yesterday's count.
                Logger2.debug(TAG, "checkShowBoundByLogin 与上次弹出不是同一天，弹出");
                PluginPrefs.putLong(activity, LOGIN_TIME_KEY + accessToken, System.currentTimeMillis());
                PluginPrefs.putLong(activity, LOGIN_COUNT_KEY + accessToken, 1);
                SessionStore.getInstance().putProperty("show_bound_by_login_flag", true);

                showPopup(activity);
                return true;

            } else {
                // Same-day case, with the cap unboxed from the show_bound_by_login_count property.
                // With a cap of 3, the first check of the day stores 1 and shows, the next two
                // store 2 and 3 and show, and the fourth finds 3 < 3 false and shows nothing until
                // the day changes.
                long todayCount = PluginPrefs.getLong(activity, LOGIN_COUNT_KEY + accessToken, 0L);
                if (todayCount < maxCount) {
                    Logger2.debug(TAG, "checkShowBoundByLogin 弹出");
                    PluginPrefs.putLong(activity, LOGIN_COUNT_KEY + accessToken, todayCount + 1L);
                    SessionStore.getInstance().putProperty("show_bound_by_login_flag", true);
                    showPopup(activity);
                    return true;

                } else {
                    Logger2.debug(TAG, "checkShowBoundByLogin 今日已达上线");
                }
            }
        } else {
            Logger2.debug(TAG, "checkShowBoundByLogin 未开启");
        }
        return false;
    }

    public static boolean checkShowBoundByPay() {
        // Unlike the login check, this one takes its activity from SdkLifeCycle, and nothing is
        // shown when there is no current activity.
        final Activity activity = SdkLifeCycle.getInstance().getActivity();
        if (activity == null) {
            return false;
        }
        if (isPhoneBound()) {
            Logger2.debug(TAG, "checkShowBoundByPay 已绑定");
            return false;
        }
        // When the login prompt has already fired, the payment prompt is skipped; this method
        // never sets that flag itself.
        if (SessionStore.getInstance().getBooleanProperty("show_bound_by_login_flag")) {
            Logger2.debug(TAG, "checkShowBoundByPay 登录已弹出");
            return false;
        }
        if (SessionStore.getInstance().getBooleanProperty("show_bound_by_pay")) {
            final String accessToken = SessionStore.getInstance().getAccessToken();
            final int maxCount = (Integer)SessionStore.getInstance().getProperty(
                    "show_bound_by_pay_count");

            // Same first-time, new-day and same-day counting as checkShowBoundByLogin, but with
            // the cap from show_bound_by_pay_count and with the pay keys, so the two counters do
            // not share storage.
            long lastDate = PluginPrefs.getLong(activity, PAY_TIME_KEY + accessToken, 0L);
            if (lastDate == 0) {
                Logger2.debug(TAG, "checkShowBoundByPay 从未弹出过");
                // 第一次
                PluginPrefs.putLong(activity, PAY_TIME_KEY + accessToken, System.currentTimeMillis());
                PluginPrefs.putLong(activity, PAY_COUNT_KEY + accessToken, 1L);
                showPopup(activity);
                return true;

            } else if (calendarDaysBetween(lastDate, System.currentTimeMillis()) != 0) {
                Logger2.debug(TAG, "checkShowBoundByPay 与上次弹出不是同一天，弹出");
                PluginPrefs.putLong(activity, PAY_TIME_KEY + accessToken, System.currentTimeMillis());
                PluginPrefs.putLong(activity, PAY_COUNT_KEY + accessToken, 1L);
                showPopup(activity);
                return true;

            } else {
                long todayCount = PluginPrefs.getLong(activity, PAY_COUNT_KEY + accessToken, 0L);
                if (todayCount < maxCount) {
                    Logger2.debug(TAG, "checkShowBoundByPay 弹出");
                    PluginPrefs.putLong(activity, PAY_COUNT_KEY + accessToken, todayCount + 1L);
                    showPopup(activity);
                    return true;

                } else {
                    Logger2.debug(TAG, "checkShowBoundByPay 今日已达上线");
                    return false;
                }
            }
        } else {
            Logger2.debug(TAG, "checkShowBoundByPay 未开启");
            return false;
        }
    }

    /**
     * Raises the per-user counter by one only while it is below 3 and the phone is unbound, so it
     * stops at 3, which is the value showBoundDialogIfEligible looks for. Nothing happens when
     * UserInfoManager has no record for the token.
     */
    public static void recordBoundSkip(Activity activity) {
        if (!SessionStore.getInstance().getBooleanProperty("is_bound_phone")) {
            ProductInfo userInfo = UserInfoManager.query(activity, SessionStore.getInstance()
                    .getAccessToken());
            if (userInfo != null && userInfo.price < MAX_PROMPT_COUNT) {
                userInfo.price += 1;
                UserInfoManager.update(activity, userInfo);
            }
        }
    }

    public static boolean isPhoneBound() {
        return SessionStore.getInstance().getBooleanProperty("is_bound_phone");
    }

    /**
     * Opens the PhoneBinder flow directly without any counters or caps; it returns false only when
     * there is no current activity or the phone is already bound.
     */
    public static boolean showBoundPrompt() {
        final Activity activity = SdkLifeCycle.getInstance().getActivity();
        if (activity == null || isPhoneBound()) {
            return false;
        }
        new PhoneBinder(activity).startAuth(true);
        return true;
    }

    /**
     * The two bounds together admit only price == 3. Showing the dialog bumps the counter to 4,
     * which fails this test and is above the point where recordBoundSkip increments, so neither
     * method moves it again.
     */
    public static boolean showBoundDialogIfEligible(Activity activity) {
        if (isPhoneBound()) {
            return false;
        }
        ProductInfo userInfo = UserInfoManager.query(activity, SessionStore.getInstance()
                .getAccessToken());
        if (userInfo != null && userInfo.price <= MAX_PROMPT_COUNT && userInfo.price >= MAX_PROMPT_COUNT) {
            userInfo.price += 1;
            UserInfoManager.update(activity, userInfo);
            new BindPhoneDialog(activity).show();
            return true;
        }
        return false;
    }

    /** 绑定手机规则 */
    private static List<Integer> dayIntervals;

    /**
     * Fills the static list on the first call only, and later calls keep that result. Entries
     * parsed before a JSONException are kept, and the defaults are added only when the list is
     * still empty, including for a missing, empty or "[]" value.
     */
    public static void loadDayIntervals(Context context) {
        if (dayIntervals == null) {
            dayIntervals = new ArrayList<>();
            String dayList = SdkPrefs.getBoundDayList(context);
            if (!TextUtils.isEmpty(dayList) && !"[]".equals(dayList)) {
                JSONArray array;
                try {
                    array = new JSONArray(dayList);
                    for (int i = 0; i < array.length(); i++) {
                        dayIntervals.add((Integer)array.get(i));
                    }
                } catch (JSONException e) {
                    Logger2.error(e);
                }
            }
            // 增加默认天数
            if (dayIntervals.size() == 0) {
                dayIntervals.add(3);
                dayIntervals.add(5);
                dayIntervals.add(8);
                dayIntervals.add(13);
                dayIntervals.add(21);

            }
        }
    }

    /**
     * Shared by all three triggers; each caller updates its own counters or times before reaching
     * this.
     */
    private static void showPopup(Activity activity) {
        PhoneBinder binder = new PhoneBinder(activity);
        binder.startAuth(true);
    }

    public static void checkBoundReminder(Activity activity) {
        if (isPhoneBound()) {
            return;
        }
        loadDayIntervals(activity);

        // Only the first entry is examined, and loadDayIntervals guarantees at least one entry, so
        // get(0) always has an element.
        if(dayIntervals.get(0) == -1){
            // 如果频率配置是-1,取消掉弹出
            return;
        }

        long currentTime = System.currentTimeMillis();
        long firstLoginTime = SdkPrefs.getFirstLoginTime(activity,
                SessionStore.getInstance().getAccessToken());

        long lastPopupTime = SdkPrefs.getFirstShowBoundTime(activity, SessionStore.getInstance()
                .getAccessToken());

        // When the first-login time is at or after now, for example after the clock was set back,
        // the first-login time is stored again, the last-popup time is cleared to 0, and nothing
        // is shown on this call.
        if(firstLoginTime >= currentTime){
            Logger2.warn(TAG,"当前时间小于第一次登陆时间");
            SdkPrefs.setFirstLoginTime(activity, SessionStore.getInstance().getAccessToken());
            SdkPrefs.setFirstShowBoundTime(activity, SessionStore.getInstance().getAccessToken(),0);
        }else if(lastPopupTime != 0 && firstLoginTime >= lastPopupTime) {
            // A popup time at or before the first login is treated as stale and cleared, so the
            // next call takes the never-shown path.
            Logger2.warn(TAG,"上次弹出时间小于第一次登陆时间");
            SdkPrefs.setFirstShowBoundTime(activity, SessionStore.getInstance()
                    .getAccessToken(),0);
        } else {
            // Both spans are counted in calendar days, not in 24-hour blocks.
            int firstToNow = calendarDaysBetween(firstLoginTime, currentTime);
            Logger2.debug(TAG, "距离第一次登陆间隔天数", firstToNow);
            if (lastPopupTime != 0) {
                int firstToPopup = calendarDaysBetween(firstLoginTime, lastPopupTime);
                Logger2.debug(TAG, "上次弹出时间距离第一次登陆天数", firstToPopup);

                // first configured interval past the last popup; 0 once all are passed
                int requiredDays = 0;
                // Each configured interval is used minus one. With the defaults 3, 5, 8, 13, 21
                // the thresholds are 2, 4, 7, 12 and 20. A last popup on day 4 selects 7, so the
                // next popup waits until firstToNow reaches 7. A last popup on day 20 or later
                // selects none and leaves 0, so every call shows the popup.
                for (int i = 0; i < dayIntervals.size(); i++) {
                    int days = dayIntervals.get(i) - 1;
                    if (days > firstToPopup) {
                        requiredDays = days;
                        break;
                    }
                }
                Logger2.debug(TAG, "当前弹出需超过天数", requiredDays);
                // The popup time is stored before showPopup, so the next call measures from this
                // popup whatever the user does in the binder.
                if (firstToNow >= requiredDays) {
                    // 保存本次弹窗时间
                    SdkPrefs.setFirstShowBoundTime(activity, SessionStore.getInstance()
                            .getAccessToken());
                    showPopup(activity);
                }
            } else {

                Logger2.debug(TAG, "未弹出过绑定,第一次弹出间隔天数", dayIntervals.get(0) - 1);
                // With no popup yet, the first one waits for the first interval minus one; with
                // the default 3 it appears once two calendar days have passed since the first
                // login.
                if (firstToNow >= dayIntervals.get(0) - 1) {
                    // 保存本次弹窗时间
                    SdkPrefs.setFirstShowBoundTime(activity, SessionStore.getInstance()
                            .getAccessToken());
                    showPopup(activity);
                }
            }

        }

    }

    /**
     * Counts whole 24-hour periods and drops the remainder, so 36 hours gives 1; a span of zero or
     * less gives 0 instead of a negative count.
     */
    public static int daysBetween(long smallDate, long bigDate) {
        if (bigDate <= smallDate) {
            return 0;
        }

        long distance = (long)((bigDate - smallDate) / (1000 * 60 * 60 * 24));
        return (int)distance;
    }

    /**
     * 计算两个日期之间相差的天数
     */
    public static int calendarDaysBetween(long smallDate, long bigDate) {

        if (bigDate <= smallDate) {
            return 0;
        }

        // smallDate时、分、秒、毫秒全部设置为1
        Calendar dd = Calendar.getInstance();
        // Both instants are moved to the same clock time in the default time zone, so the 24-hour
        // division counts date changes. For example, 23:00 on one day to 00:30 the next is only 90
        // minutes apart but yields 1, and two times on the same date yield 0, which is how the
        // checks detect the same day.
        dd.setTimeInMillis(smallDate);
        dd.set(Calendar.HOUR_OF_DAY, 1);
        dd.set(Calendar.MINUTE, 1);
        dd.set(Calendar.SECOND, 1);
        dd.set(Calendar.MILLISECOND, 1);
        long smallTime = dd.getTime().getTime();

        // bigDate时、分、秒、毫秒全部设置为1
        Calendar dd2 = Calendar.getInstance();
        dd2.setTimeInMillis(bigDate);
        dd2.set(Calendar.HOUR_OF_DAY, 1);
        dd2.set(Calendar.MINUTE, 1);
        dd2.set(Calendar.SECOND, 1);
        dd2.set(Calendar.MILLISECOND, 1);
        long bigTime = dd2.getTime().getTime();

        Logger2.debug(TAG, "caculateDay2", smallDate, smallTime, bigDate, bigTime);

        return daysBetween(smallTime, bigTime);
    }

}
