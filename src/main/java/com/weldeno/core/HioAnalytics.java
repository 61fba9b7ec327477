/*
 * Sends login, role-creation and payment events to the HIOSDK analytics library, using an app id
 * and token read from the application's manifest meta-data. init2 must run first: it sets the
 * shared static initialized flag, and each report method returns without sending anything while
 * that flag is false. The OAID callback given to the SDK looks up the device identifier through
 * MiitHelper and passes it to the SDK when one exists.
 */
package com.weldeno.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.weldeno.context.AppContext;
import com.weldeno.moduel.init.MiitHelper;
import com.weldeno.util.Logger2;
import com.velretia.sdk.HIOSDK;
import com.velretia.sdk.common.modle.OaidSupport;

import java.util.HashMap;

public class HioAnalytics {

    private static final String TAG = "HIOManager";
    /**
     * Set only by init2: false until it finds a usable app id, and set back to false if a later
     * call finds none.
     */
    private static boolean initialized;

    public static void init2(Context context) {
        String appId = "";
        String token = "";
        PackageManager manager = context.getPackageManager();
        String name = context.getPackageName();
        try {
            ApplicationInfo info = manager.getApplicationInfo(name, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object idValue = info.metaData.get("HIO_AppId");
                // A missing HIO_AppId becomes an empty string, so the check below rejects it.
                appId = idValue == null ? "" : String.valueOf(idValue);
                token = String.valueOf(info.metaData.get("HIO_Token"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, appId stays empty and the check below turns reporting off.
            Logger2.error(e, TAG);
        }
        Logger2.debug(TAG, "init", appId);
        // The id "0" also counts as absent. For example, meta-data HIO_AppId = 0 leaves
        // initialized false and skips SDK init.
        if (TextUtils.isEmpty(appId) || "0".equals(appId)) {
            initialized = false;
            Logger2.warn(TAG, "HIO_AppId invalid");
            return;
        } else {
            initialized = true;
        }
        HIOSDK.getInstance().init(context, appId, token, new OaidSupport() {
            @Override
            public boolean isSupport() {
                // Returns true only when an OAID was found, after first giving it to the SDK
                // through the application context.
                String oaid = MiitHelper.getOaid();
                Logger2.debug(TAG, "init isSupport", oaid);
                if (!TextUtils.isEmpty(oaid)) {
                    HIOSDK.getInstance().setOAID(AppContext.getContext(), oaid);
                    return true;
                }
                return false;
            }
        });
    }

    public static void reportLogin(String userId, String serverId) {
        Logger2.debug(TAG, "login", initialized, userId, serverId);
        if (!initialized) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        // TextUtils.isEmpty treats null as empty, so server_id is left out rather than sent as
        // null or "".
        if (!TextUtils.isEmpty(serverId)) {
            hashMap.put("server_id", serverId);
        }
        HIOSDK.getInstance().onEvent("USER_LOGIN", hashMap);
    }

    public static void reportCreateRole(String userId, String serverId) {
        Logger2.debug(TAG, "createRole", initialized, userId, serverId);
        if (!initialized) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        if (!TextUtils.isEmpty(serverId)) {
            hashMap.put("server_id", serverId);
        }
        HIOSDK.getInstance().onEvent("CREATE_ROLE", hashMap);
    }

    public static void reportPay(String userId, String amount, String orderNo, String serverId) {
        Logger2.debug(TAG, "pay", initialized, userId, amount, orderNo, serverId);
        if (!initialized) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        // Amount and order number are passed as given, without null checks or conversion.
        hashMap.put("pay_amount", amount);
        hashMap.put("order_no", orderNo);
        if (!TextUtils.isEmpty(serverId)) {
            hashMap.put("server_id", serverId);
        }
        HIOSDK.getInstance().onEvent("USER_PAY", hashMap);
    }
}
