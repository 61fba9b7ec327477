package com.velretia.sdk.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 事件上报携带的设备与应用信息
 */
public class DeviceInfo {
    private static final String PREFS = "hio_device";
    private static final String KEY_OAID = "oaid";
    /** 渠道包在 apk 的 META-INF 下写入的渠道文件前缀 */
    private static final String CHANNEL_ENTRY_PREFIX = "META-INF/hiochannel_";
    private static String channelPackageId;

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(time));
    }

    public static void setOaid(Context context, String oaid) {
        prefs(context).edit().putString(KEY_OAID, oaid == null ? "" : oaid).apply();
    }

    public static String getOaid(Context context) {
        return prefs(context).getString(KEY_OAID, "");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 当前连接的 wifi 名称
     */
    public static String getSsid(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            return ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 渠道包标识: apk 的 META-INF/hiochannel_&lt;标识&gt; 文件名; 读取步骤记入 LogBuffer
     */
    public static synchronized String getChannelPackageId(Context context) {
        if (channelPackageId != null) {
            return channelPackageId;
        }
        String id = "";
        ApplicationInfo info = context.getApplicationInfo();
        String apk = info == null ? null : info.sourceDir;
        LogBuffer.append("apk=" + apk);
        if (apk != null) {
            ZipFile zip = null;
            try {
                zip = new ZipFile(apk);
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(CHANNEL_ENTRY_PREFIX)) {
                        id = name.substring(CHANNEL_ENTRY_PREFIX.length());
                        break;
                    }
                }
                LogBuffer.append(id.isEmpty() ? "no channel entry" : "channel=" + id);
            } catch (Exception e) {
                LogBuffer.append("read apk failed: " + e.getMessage());
            } finally {
                if (zip != null) {
                    try {
                        zip.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        channelPackageId = id;
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("MissingPermission")
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "MOBILE";
            }
            return info.getTypeName();
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPacketId(Context context) {
        return context.getPackageName();
    }

    /**
     * 其他设备信息(json)
     */
    public static String getExtra(Context context) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("manufacturer", Build.MANUFACTURER);
            extra.put("sdk_int", Build.VERSION.SDK_INT);
            extra.put("locale", Locale.getDefault().toString());
        } catch (Exception ignored) {
        }
        return extra.toString();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
