/*
 * Turns the login response's string map into real-name state for the login. new_user, the identity
 * JSON and its nested authSwitch JSON become public fields. needConfirm and the guest-tip fields
 * are derived from those fields. getUnderAgeCountDown compares the countdown window strings with
 * the device clock to give the minutes left for an under-age session.
 */
package com.weldeno.moduel.auth;

import android.text.TextUtils;

import com.weldeno.util.Logger2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthData {
    public boolean authenticated;
    public boolean newUser;
    public int underAgeStatus;
    public int showAuthTip;
    public long lastLoginMillis;
    public long totalLoginMillis;
    public long totalLoginMillis2;

    public String countdownStart;
    public String countdownEnd;

    public String actPicUrl1;
    public String actPicUrl2;
    public String actUrl;

    public int loginAuth;
    public int payAuth;
    public boolean loginDurationLimited;

    public boolean needConfirm;
    public boolean guestTipDisabled;
    public int guestTipMode;

    public LoginAuthData(Map<String, String> infoMap) {
        // A null map is treated as empty, so every parsed field keeps its default and needConfirm
        // comes out false.
        if (infoMap == null)
            infoMap = new HashMap<>();

        newUser = "1".equals(infoMap.get("new_user"));

        String identity = infoMap.get("identity");
        if (!TextUtils.isEmpty(identity)) {
            // A JSONException stops parsing where it occurs. Fields read before it keep their
            // values, later ones keep their defaults, and the derived fields below are still
            // computed.
            try {
                JSONObject authJson = new JSONObject(identity);
                authenticated = 1 == authJson.optInt("authStatus");
                underAgeStatus = authJson.optInt("isUnderAge");
                showAuthTip = authJson.optInt("showAuthTip");
                // Durations arrive in seconds and are stored in milliseconds, e.g. 90 becomes
                // 90000. Missing keys give 0.
                lastLoginMillis = authJson.optLong("lastLoginDuration", 0) * 1000L;
                totalLoginMillis = authJson.optLong("totalLoginDuration", 0) * 1000L;
                totalLoginMillis2 = authJson.optLong("totalLoginDuration2", 0) * 1000L;

                countdownStart = authJson.optString("totalLoginDuration3");
                countdownEnd = authJson.optString("totalLoginDuration4");

                actPicUrl1 = authJson.optString("actPicURL1");
                actPicUrl2 = authJson.optString("actPicURL2");
                actUrl = authJson.optString("actURL");

                // authSwitch is itself a JSON string. When it is absent, loginAuth and payAuth
                // stay 0, which makes needConfirm false and guestTipDisabled true.
                String authSwitch = authJson.optString("authSwitch");
                if (!TextUtils.isEmpty(authSwitch)) {
                    JSONObject switchJson = new JSONObject(authSwitch);
                    loginAuth = switchJson.optInt("login");
                    payAuth = switchJson.optInt("pay");
                    loginDurationLimited = 1 == switchJson.optInt("loginDuration");
                }
            } catch (JSONException e) {
                Logger2.debug(e, "LoginAuthData");
            }
        }
        // 新注册且需实名的账号,进入游戏前先确认实名
        needConfirm = newUser && loginAuth != 0 && !authenticated;
        // 游客实名提示: 实名关闭或已实名时不提示, 提示方式同 showAuthTip
        guestTipDisabled = loginAuth == 0 || authenticated;
        guestTipMode = showAuthTip;
    }

    /**
     * @return 未成年状态游览时间，-1 表示不是处于警告时间段
     */
    public int getUnderAgeCountDown() {
        Logger2.debug("getIsUnderAgeCountDown", countdownStart, countdownEnd);
        int countDown = 0;
        // Returns 0 when either window key is missing or a part fails to parse, e.g. a value with
        // no colon.
        if (!TextUtils.isEmpty(countdownStart) && !TextUtils.isEmpty(countdownEnd)) {
            try {
                String[] startParts = countdownStart.split(":");
                String[] endParts = countdownEnd.split(":");
                int startHour = Integer.parseInt(startParts[0]);
                int startMin = Integer.parseInt(startParts[1]);
                int endHour = Integer.parseInt(endParts[0]);
                int endMin = Integer.parseInt(endParts[1]);

                Calendar calendar = Calendar.getInstance();
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                // Both times are minutes after midnight on the same day. With a window of 21:00 to
                // 22:00 at 21:30, this gives 1320 - 1290 = 30. At 20:30 the time is before the
                // 1260 start, and at 22:10 the result is -10, so both give -1. An end earlier than
                // the start gives -1 at every time of day.
                countDown = endHour * 60 + endMin - hourOfDay * 60 - minute;
                int curMinutes = hourOfDay * 60 + minute;
                int startMinutes = startHour * 60 + startMin;
                if (curMinutes < startMinutes || countDown <= 0)
                    countDown = -1;
            } catch (Exception e) {
                Logger2.debug(e);
            }
        }
        return countDown;
    }
}
