/*
 * Collects app and device facts for the SDK from one Context: clipboard text tagged with a "###:"
 * marker, a device id from several sources, a device number in internal or external storage,
 * manifest meta-data and an XML asset. Each method works on its own, and no state is kept here
 * beyond the Context. The configuration readers throw SdkException for a missing package, a zero
 * app id, an empty key or an asset that cannot be read.
 */
package com.weldeno.cache;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.weldeno.api.SdkException;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.util.CommonUtils;
import com.weldeno.util.DeviceInfo;
import com.weldeno.util.DeviceNoStore;
import com.weldeno.util.Logger2;
import com.weldeno.util.UserInfoParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppInfoProvider {
    public static final String SOURCE_INFO_PATH = "IxdeVelSDK/SourceInfo.xml";
    /**
     * Manifest meta-data names read by readAppMetaData; the id must be a nonzero integer and the
     * key non-empty.
     */
    private static final String APP_ID_META_KEY = "CH_AppID";
    private static final String APP_KEY_META_KEY = "CH_AppKey";
    private Context context;

    public AppInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns the text after the "###:" prefix of the first matching clipboard item
     * and clears the clipboard, or null when no item carries the prefix.
     */
    public String readClipboardLabel() {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        String result = null;
        if (clipData != null && clipData.getItemCount() != 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                CharSequence cs = clipData.getItemAt(i).getText();
                if (cs != null) {
                    String clipContent = cs.toString();
                    Logger2.debug("剪切板内容", clipContent);
                    if (!TextUtils.isEmpty(clipContent) && clipContent.startsWith("###:")) {
                        // replace strips every occurrence of the marker, not only the leading one,
                        // so "###:ab###:c" yields "abc"; overwriting the clipboard with empty text
                        // means a later call no longer finds the marker.
                        result = clipContent.replace("###:", "");
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label",""));
                        break;
                    }
                }
            }
        }
        return result;
    }

    public void requestLocation() {
        IpLocator ipLocator = new IpLocator(context);
        ipLocator.requestLocation();
    }

    public List<ProductInfo> getSdkList() {
        List<ProductInfo> list = UserInfoManager.queryAll(context);
        return list;
    }

    /**
     * Keeps the first non-empty result of the primary, secondary, tertiary and fallback sources in
     * that order; when all four are empty or null the result is null, never an empty string.
     */
    public String getDeviceId() {
        String deviceId = CommonUtils.getPrimaryDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtils.getSecondaryDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtils.getTertiaryDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = CommonUtils.getFallbackDeviceId();
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = null;
                    }
                }
            }
        }
        return deviceId;
    }

    public String getPhoneInfo() {
        return DeviceInfo.getDeviceId(context);
    }

    public String getDeviceNo(int platformId) {
        // Internal storage is read first and the external copy for platformId only when that is
        // empty, which is the opposite order to saveDeviceNo.
        String deviceNo = DeviceNoStore.readInternal(context);
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = DeviceNoStore.readExternal(context, platformId);
            Logger2.debug("DataManager getDeviceNo from external:" + deviceNo);
        } else {
            Logger2.debug("DataManager getDeviceNo from internal");
        }
        return deviceNo;
    }

    /**
     * The internal copy is written only when the external write reports failure; since getDeviceNo
     * reads internal first, an internal value from an earlier failed save keeps winning after a
     * later external save succeeds.
     */
    public void saveDeviceNo(String deviceNo, int platformId) {
        boolean success = DeviceNoStore.saveExternal(context, deviceNo, platformId);
        if (success) {
            Logger2.debug("DataManager saveDeviceNo external");
        } else {
            DeviceNoStore.saveInternal(context, deviceNo);
            Logger2.debug("DataManager saveDeviceNo internal");
        }
    }

    public AppMetaInfo readAppMetaData() {
        String pkgName = context.getPackageName();
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // The value passes through its string form before parsing, so a manifest integer 1234
            // becomes "1234" and then 1234; text that is not a decimal integer makes
            // Integer.valueOf throw NumberFormatException, which is not caught here.
            int appId = Integer.valueOf(String.valueOf(appInfo.metaData.get(APP_ID_META_KEY)));
            String appKey = String.valueOf(appInfo.metaData.get(APP_KEY_META_KEY));
            // A zero id or empty key raises the same SdkException as a missing package; the key is
            // masked as *** in the log.
            if (appId != 0 && !TextUtils.isEmpty(appKey)) {
                Logger2.debug("read MeteData," + APP_ID_META_KEY + ":" + appId + "," + APP_KEY_META_KEY + ":***");
                AppMetaInfo info = new AppMetaInfo();
                info.appId = appId;
                info.appKey = appKey;
                return info;
            } else {
                throw new SdkException("Should configure AndroidManifest meteData <" + APP_ID_META_KEY + "> and <" + APP_KEY_META_KEY + ">");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new SdkException("Should configure AndroidManifest meteData <" + APP_ID_META_KEY + "> and <" + APP_KEY_META_KEY + ">");
        }
    }

    public SourceInfo2 readSourceInfo() {
        SourceInfo2 userInfo;
        InputStream is = null;
        // The stream is closed in finally whether parsing succeeds or throws, a close failure is
        // ignored, and a null from the parser is returned without logging.
        try {
            is = context.getAssets().open(SOURCE_INFO_PATH);
            userInfo = UserInfoParser.parseUserInfo(is);
            if (userInfo != null) {
                Logger2.debug("read SourceInfo.xml,UserId:" + userInfo.userId + ", SourceId:" + userInfo.sourceId + ", Version:" + userInfo.version);
            }
        } catch (IOException e) {
            throw new SdkException("Should put resource file(" + SOURCE_INFO_PATH + ") in asset directory, and check the content!!!");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return userInfo;
    }
}
