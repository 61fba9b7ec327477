package com.ixdevel.mwsdk.utils;

import android.Manifest;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DeviceUtils2 {


    private static final String TAG = DeviceUtils2.class.getSimpleName();

    /**
     * Each of the three sources must return non-null, since hashCode() is called on every one. The
     * IMEI hash fills the high 64 bits. The serial hash is shifted into the upper half of the low
     * 64 bits and ORed with the Android ID hash. The same three inputs always give the same hashed
     * id.
     */
    public static String getDeviceId(Context context) {
        final String m_szImei = getImei(context);
        final String m_szDevIDShort = DeviceIdUtils.getDeviceSerial(context);
        final String m_szAndroidID = DeviceIdUtils.getAndroidId(context); // 平台id
        UUID deviceUuid = new UUID(m_szImei.hashCode(),
                ((long) m_szDevIDShort.hashCode() << 32) | m_szAndroidID.hashCode());
        return HashUtils.hash(deviceUuid.toString());
    }




    public static String getImei(Context context) {

        return DeviceIdUtils.getImei(context);
    }

    public static String getDeviceSerial(Context context) {


        return DeviceIdUtils.getDeviceSerial(context);
    }




    /**
     * The time is formatted to whole seconds and parsed back, so milliseconds are dropped. The
     * first 10 digits of the 13-digit millisecond value are the seconds, e.g. 1234567890123 gives
     * "1234567890". Any failure returns "0".
     */
    public static String getTimestamp() {
        String timeStampStr = "0";
        try {
            Timestamp ts = Timestamp.valueOf(new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").format(new Date()));
            java.util.Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(String.valueOf(ts));
            timeStampStr = String.valueOf(d.getTime()).substring(0, 10);
        } catch (Exception e) {
        }
        return timeStampStr;
    }

    /**
     * 返回手机的运营商
     *
     * @return 0：其它， 1：移动，2：联通，3：电信
     */
    public static int getOperatorType(Context mContext) {
        int type = 0;
        String operators = "1";
        if (!PermissionManager.hasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
            operators = "1";
        } else {
            TelephonyManager telephonyManager;
            try {
                telephonyManager = (TelephonyManager) mContext.getSystemService(Service.TELEPHONY_SERVICE);
                operators = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debugLog("getOperators,Exception : " + e.getMessage());
                operators = "1";
            }
        }
        // Prefixes are checked in order and the first match wins; anything unmatched stays 0.
        if (!TextUtils.isEmpty(operators)) {
            if (operators.startsWith("46000") || operators.startsWith("46002")
                    || operators.startsWith("46007")) {
                // 中国移动
                type = 1;
            } else if (operators.startsWith("46001") || operators.startsWith("46006")) {
                // 中国联通
                type = 2;
            } else if (operators.startsWith("46003") || operators.startsWith("46005")) {
                // 中国电信
                type = 3;
            }
        }
        return type;
    }

    /**
     * 获取MAC地址
     */
    public static String getMacAddress(Context mContext) {
        String strMacAddr = "";
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo  info = wifi.getConnectionInfo();
        if (info != null && "02:00:00:00:00:00".equals(info.getMacAddress())) {
            try {
                strMacAddr =  getWlan0MacAddress();
                // An empty string from getWlan0MacAddress is non-null and is returned as is; only
                // null moves on to the sysfs read.
                if (strMacAddr != null){
                    return strMacAddr;
                }
                return readMacFromSysFile(wifi);
            } catch (IOException e) {
                Log.e("MobileAccess", "Erreur lecture propriete Adresse MAC");
            } catch (Exception e) {
                Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
            }
            return "02:00:00:00:00:00"; // 如果还取不到macaddress，以此代替
        }else{
            strMacAddr = info != null && info.getMacAddress() != null ? info.getMacAddress() : "";
        }
        return strMacAddr;
    }

    /**
     * 根据 wlan0 网口获取本地 Mac
     */
    private static String getWlan0MacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                // Drops the trailing colon left by the "%02X:" format.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }
        return null;

    }

    /**
     * Wi-Fi is switched on for the read and then set back. It stays on afterwards only if the
     * earlier state was exactly WIFI_STATE_ENABLED, so an enabling or disabling state ends up
     * disabled.
     */
    private static String readMacFromSysFile(WifiManager wifi) throws Exception {
        int wifiState = wifi.getWifiState();
        wifi.setWifiEnabled(true);
        File fl = new File("/sys/class/net/wlan0/address");
        FileInputStream fin = new FileInputStream(fl);
        String ret = readStreamAsString(fin);
        fin.close();
        boolean enabled = WifiManager.WIFI_STATE_ENABLED == wifiState;
        wifi.setWifiEnabled(enabled);
        return ret;
    }

    /**
     * Returns the content of a <code>InputStream</code> read as UTF-8 text and closes the stream.
     *
     * @param inputStream The stream to be read. Can be null.
     * @return The contents of the stream. Is "No Contents" if inputStream is null.
     * @throws IOException In case an I/O error occured reading from the stream.
     */
    private static String readStreamAsString(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                int i;
                while ((i = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, i);
                }
            } finally {
                inputStream.close();
            }
            return writer.toString();
        }
        return "No Contents";
    }

    /**
     * 读取文本并返回到字符串
     */
    public static String getClipboardText(Context context) {
        String ret = "";
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (myClipboard == null) return ret;
        ClipData clip = myClipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            for (int x = 0, n = clip.getItemCount(); x < n; x++) {
                CharSequence text = clip.getItemAt(x).getText();
                if (text != null) {
                    ret = text.toString();
                    if (!TextUtils.isEmpty(ret) && ret.startsWith("###:")) {
                        ret = ret.replace("###:", "");
                        myClipboard.setPrimaryClip(ClipData.newPlainText("Label", ""));
                    }
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * 复制到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 获取电池的电量
     */
    public static int getBatteryCapacity(Context cxt) {
        BatteryManager mBatteryManager = (BatteryManager) cxt.getSystemService(Context.BATTERY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            int value = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return value;
        }
        return 0;
    }


    /**
     * Only packages without FLAG_SYSTEM are kept, comma-joined into InternalConfig. For example
     * ["a", "b"] gives "a,b", and no packages gives "". If the listing throws part-way, the names
     * gathered so far are still stored.
     */
    public static void collectUserAppList() {

        List<String> userAppsArray = new ArrayList<>();
        try {
            List<PackageInfo> packages = CHPlatform.getInstance().getContext().getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);

                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String packageName = packageInfo.packageName;
                    userAppsArray.add(packageName);
                    Drawable appIcon = packageInfo.applicationInfo.loadIcon(CHPlatform.getInstance().getContext().getPackageManager());
                    if (appIcon == null) {
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.errorLog("===============获取应用包信息失败");
        }


        StringBuffer sb = new StringBuffer();
        for (String cellInfo : userAppsArray) {
            sb.append(cellInfo);
            sb.append(",");
        }
        String buffer = sb.toString();
        InternalConfig.getInstance().setAppNameList(buffer.isEmpty() ? buffer : buffer.substring(0, buffer.length() - ",".length()));
    }


    /**
     * Listens to the accelerometer once. The first event stores its values array and unregisters
     * the listener, so later readings are never recorded.
     */
    public static void requestGyroscope(Context context) {
        final SensorManager systemService = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = systemService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SensorEventListener sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                LogUtil.errorLog("event : " + event.values[0]);
                InternalConfig.getInstance().setGyroscope(event.values);
                systemService.unregisterListener(this);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        systemService.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Does nothing when channel info is null, the channel id is 1050, or neither fine nor coarse
     * location is granted. Only the GPS provider is used, and only if enabled.
     */
    public static void requestLocation(Context context) {
        final LocationManager systemService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        ChannelInfo channelInfo=CHPlatform.getInstance().getChannelInfo();
        if (channelInfo == null || channelInfo.getChannelId()==1050) {
            return;
        }
        if (!(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            return;
        }
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LogUtil.errorLog("location : " + location + "," + location.getLatitude());
                InternalConfig.getInstance().setLatitude(location.getLatitude() + "");
                InternalConfig.getInstance().setLongitude(location.getLongitude() + "");
                // One-shot: the first fix stores latitude and longitude as strings and stops
                // further updates.
                systemService.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        try {
            if (systemService.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Minimum interval 2000 ms and minimum distance 0 m; the interval stops mattering
                // once the first fix removes the listener.
                systemService.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 0F, locationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState()==TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 设备号优先顺序：device文件、内部存储中的设备号文件、新生成的设备号。
     * 若设备号文件尚未保存，则写入设备号文件。
     */
    public static void initDeviceNo(Context context) {

        final InternalConfig internalConfig = InternalConfig.getInstance();
        String deviceNo=null;
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = FileUtils.readDeviceFile(context, internalConfig.getAppId());
        }
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = FileUtils.readDeviceNo(context, internalConfig.getAppId());
        }
        if (TextUtils.isEmpty(deviceNo)) {
            LogUtil.debugLog(TAG,"device need active");
            deviceNo = getDeviceId(context);

        }else{
            LogUtil.debugLog(TAG,"device already active");
        }
        internalConfig.setDeviceNo(deviceNo);
        int appId = InternalConfig.getInstance().getAppId();
        // The device file is written only when it does not already hold a value, so an existing
        // file is never overwritten.
        if(hasSavedDevice(context , appId)){
            LogUtil.debugLog(TAG,"active save device success");
        }else{
            FileUtils.saveDeviceFile(context , deviceNo ,appId);
            LogUtil.errorLog(TAG,"active save device failed");
        }
    }




    private static boolean hasSavedDevice(Context mContext ,int appId) {
        String s = FileUtils.readDeviceFile(mContext,appId);
        if(TextUtils.isEmpty(s)){
            return false ;
        }else{
            return true ;
        }
    }


}
