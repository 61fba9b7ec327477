package com.weldeno.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldeno.context.AppContext;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.UUID;

/**
 * 通用工具：设备标识、日期比较、SIM 卡信息、随机账号密码、软键盘。
 */
public class CommonUtils {

    private static final String ACCOUNT_CHARS = "abcdefghijkmnpqrstuvwxyz";
    private static final String DIGITS = "23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CommonUtils() {
    }

    //========: 设备标识（依次取用，前者为空时取下一个）

    /** Android ID。 */
    public static String getPrimaryDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return "9774d56d682e549c".equals(id) ? null : id;
        } catch (Exception e) {
            return null;
        }
    }

    /** 硬件序列号（无权限或未知时为空）。 */
    @SuppressWarnings("deprecation")
    public static String getSecondaryDeviceId() {
        String serial = Build.SERIAL;
        return TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial) ? null : serial;
    }

    /** 由设备硬件信息拼出的伪标识。 */
    public static String getTertiaryDeviceId() {
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        if (TextUtils.isEmpty(info.replace("unknown", ""))) {
            return null;
        }
        return CryptoUtil.digest(info);
    }

    /** 随机标识。 */
    public static String getFallbackDeviceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 公共参数：应用包名。 */
    public static String getCommonParam() {
        Context context = AppContext.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    //========: SIM 卡

    public static boolean isSimAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** 有可用 SIM 卡且可发短信。 */
    public static boolean canUseSms(Context context) {
        return isSimAvailable(context) && DeviceInfo.hasSmsPermission(context);
    }

    public static SimInfo getSimInfo(Context context) {
        SimInfo info = new SimInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        info.hasSimCard = tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT
                && tm.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN;
        info.hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        if (info.hasSimCard && info.hasPermission) {
            info.simCardCount = Build.VERSION.SDK_INT >= 23 ? tm.getPhoneCount() : 1;
            info.activeSimCardCount = isSimAvailable(context) ? 1 : 0;
            info.simOperator = tm.getSimOperator();
            info.networkOperator = tm.getNetworkOperator();
            info.smsMcc = String.valueOf(context.getResources().getConfiguration().mcc);
            info.smsMnc = String.valueOf(context.getResources().getConfiguration().mnc);
        }
        return info;
    }

    //========: 随机账号密码（账号 5~12 位，密码 6~16 位）

    public static String randomAccount() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            sb.append(ACCOUNT_CHARS.charAt(RANDOM.nextInt(ACCOUNT_CHARS.length())));
        }
        for (int i = 0; i < 7; i++) {
            sb.append(DIGITS.charAt(RANDOM.nextInt(DIGITS.length())));
        }
        return sb.toString();
    }

    public static String randomPassword() {
        String chars = ACCOUNT_CHARS + DIGITS;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    //========: 软键盘

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }
}
