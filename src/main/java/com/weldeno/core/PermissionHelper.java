/*
 * Works out whether to ask for the phone-state and external-storage write permissions, may first
 * show a one-time explanation dialog, and then fills in device identifiers before telling the
 * caller it is done. checkPermissions is the entry point. It either finishes at once, goes through
 * showRationaleDialog, or calls requestPermissions directly. In the last case the Activity must
 * forward the platform's answer to onRequestPermissionsResult. Finishing goes through
 * finishRequest, which reads or generates IMEI, IMSI and SIM serial into the fields and SdkPrefs
 * when no IMEI is cached, then calls onFinished.
 */
package com.weldeno.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weldeno.api.WeldeNo;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.util.DeviceInfo;
import com.weldeno.util.Logger2;
import com.weldeno.util.PackageChecker;

import java.util.Random;

public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    /**
     * Kept as a field so the button listener built inside showRationaleDialog can dismiss it; it
     * is assigned before the dialog is shown, so it is set by the time the button is tapped.
     */
    AlertDialog rationaleDialog;

    /**
     * Request codes passed to ActivityCompat.requestPermissions; getRequestCode picks the phone
     * code whenever the phone permission is in the batch.
     */
    private final int phoneRequestCode = 10101;
    private final int storageRequestCode = 10102;
    private PermissionCallback callback;
    private Activity activity;

    // phone data
    private String imei;
    private String imsi;
    private String simSerial;

    /**
     * Loading the cached IMEI here means a value saved in an earlier session already counts as
     * phone data, so initPhoneData is not run again.
     */
    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.callback = callback;
        this.activity = activity;
        this.imei = SdkPrefs.getImei(activity);
    }

    /**
     * Only the IMEI field is checked; a cached IMEI is enough even if IMSI or SIM serial were
     * never stored.
     */
    private boolean hasPhoneData() {
        return !TextUtils.isEmpty(imei);
    }

    /**
     * Phone data is filled before onFinished so the callback can read the stored values.
     */
    private void finishRequest() {
        Logger2.debug(TAG, "requestPermissionFinished!!!");
        if (!hasPhoneData()) {
            initPhoneData(activity);
        }
        callback.onFinished();
    }

    /**
     * main entrance to check permission
     */
    public void checkPermissions() {
        // needSMSPermission is never set to true in this method, so checkPermissions does not ask
        // for SEND_SMS.
        boolean needPhonePermission = false;
        boolean needStoragePermission = false;
        boolean needSMSPermission = false;

        boolean needStrongRequest;
        boolean hasWriteSDcardPermission = DeviceInfo.hasSdcardWritePermission(activity);
        Logger2.debug(TAG, "hasSdcardWritePermission:" + hasWriteSDcardPermission);
        boolean hasPhonePermission = DeviceInfo.hasPhonePermission(activity);
        Logger2.debug(TAG, "hasPhonePermission:" + hasPhonePermission);
        boolean hasPhoneData = hasPhoneData();
        Logger2.debug(TAG, "hasPhoneData:" + hasPhoneData);
        // Work is needed only when storage write is missing, or when both the phone permission and
        // a cached IMEI are missing. Example: IMEI cached and storage granted means the method
        // finishes at once, even without the phone permission.
        if ((!hasPhoneData && !hasPhonePermission) || !hasWriteSDcardPermission) {
            boolean forbiddenStorage = WeldeNo.permissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean forbiddenPhone = WeldeNo.permissionRequested(Manifest.permission.READ_PHONE_STATE);
            // When permissionRequested returns true for both storage and phone, no dialog or
            // prompt is shown and the flow finishes with whatever is granted.
            needStrongRequest = (forbiddenStorage && forbiddenPhone);
            if (needStrongRequest) {
                finishRequest();
            } else {
                if (!forbiddenStorage && !hasWriteSDcardPermission) {
                    needStoragePermission = true;
                }
                if (!forbiddenPhone && !hasPhonePermission) {
                    needPhonePermission = true;
                }

                // The flag is written before the dialog is shown, so every later call goes
                // straight to the system prompt.
                if (SdkPrefs.isPermissionDialogShown(activity)) {
                    Logger2.debug(TAG, "request dialog shown");
                    // The phone permission is dropped when an IMEI is already cached. Example:
                    // storage and phone both missing, IMEI cached, gives a storage-only request.
                    requestPermissions(needPhonePermission && !hasPhoneData, needStoragePermission, needSMSPermission);
                } else {
                    SdkPrefs.markPermissionDialogShown(activity);
                    showRationaleDialog(needPhonePermission && !hasPhoneData, needStoragePermission, needSMSPermission);
                }
            }

        } else {
            finishRequest();
        }
    }

    private void showRationaleDialog(final boolean phoneNeed, final boolean storageNeed,
                                     final boolean smsNeed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        builder.setCancelable(false);
        builder.setTitle("提示");
        String message = getRationaleMessage(phoneNeed, storageNeed);
        builder.setMessage(message);
        // This is the dialog's only button and the dialog cannot be cancelled, so tapping it is
        // the only way on to the permission request.
        builder.setNegativeButton("下一步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rationaleDialog.dismiss();
                Logger2.debug(TAG, "showTipDialog");
                requestPermissions(phoneNeed, storageNeed, smsNeed);
            }
        });
        rationaleDialog = builder.create();
        rationaleDialog.show();
        rationaleDialog.setCancelable(false);
    }

    /**
     * 获取需要申请权限的提示信息
     */
    private String getRationaleMessage(final boolean phoneNeed, final boolean storageNeed) {
        // Returns null when neither flag is set. Example: storage granted, phone missing with no
        // IMEI, and permissionRequested true for phone gives two false flags and a dialog without
        // a message.
        String message = null;
        if (phoneNeed && storageNeed) {
            message = "为了游戏正常运行，需要您允许获取手机信息权限和读写手机存储权限";
        } else if (phoneNeed) {
            message = "为了游戏正常运行，需要您允许获取手机信息权限";
        } else if (storageNeed) {
            message = "为了游戏正常运行，需要您允许读写手机存储权限";
        }
        return message;
    }

    final void requestPermissions(boolean phoneNeed, boolean storageNeed, boolean smsNeed) {
        Logger2.debug(TAG, "requestPermissions: phone_" + phoneNeed + ", storage_" + storageNeed, "sms", smsNeed);
        String[] request = buildPermissionList(phoneNeed, storageNeed, smsNeed);
        // The list is null only when all three flags are false; finishing here keeps the flow from
        // stopping without a system prompt.
        if (request == null) {
            finishRequest();
            return;
        }
        int requestCode = getRequestCode(phoneNeed, storageNeed);
        ActivityCompat.requestPermissions(activity, request, requestCode);
    }

    private int getRequestCode(boolean phoneNeed, boolean storageNeed) {
        // Phone alone or phone plus storage gives phoneRequestCode; storage alone gives
        // storageRequestCode.
        int requestCode = storageRequestCode;
        if (phoneNeed) {
            requestCode = phoneRequestCode;
        }
        return requestCode;
    }

    /**
     * Entries appear in the fixed order phone, storage, SMS, with only the flagged ones included;
     * null when none is flagged.
     */
    private String[] buildPermissionList(boolean phoneNeed, boolean storageNeed, boolean smsNeed) {
        String[] request = null;
        if (phoneNeed && storageNeed) {
            if (smsNeed) {
                //three permissions
                request = new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS};
            } else {
                request = new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
        } else if (phoneNeed) {
            //phone permission
            if (smsNeed) {
                //two permissions
                request = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS};
            } else {
                //one permission
                request = new String[]{Manifest.permission.READ_PHONE_STATE};
            }
        } else if (storageNeed) {
            //storage permission
            if (smsNeed) {
                //two permissions
                request = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS};
            } else {
                //one permission
                request = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
        } else if (smsNeed) {
            //only sms permission
            request = new String[]{Manifest.permission.SEND_SMS};
        }
        return request;
    }


    /**
     * init phone data
     */
    private void initPhoneData(Context context) {
        int checkPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            int value = SdkPrefs.getImeiFlag(context);
            Logger2.debug(TAG, "imeiFlag:" + value);
            if (value == 1) {
                // a previous read was started but never finished: use defaults and don't read again
                setDefaultPhoneData(context);
                SdkPrefs.setImeiFlag(context, 2);
            } else {
                // Flag 1 is written before the telephony calls. If the process ends during
                // getDeviceId, the flag stays 1 and the next run uses generated values instead of
                // reading again.
                SdkPrefs.setImeiFlag(context, 1);
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // Exceptions are caught, so a failed read falls through to a generated value
                    // instead of stopping the flow.
                    imei = tm.getDeviceId();
                } catch (Exception e) {
                    Logger2.error(e, TAG, "get IMEI");
                }
                // Flag 2 is set right after the IMEI read, so the IMSI and SIM serial reads below
                // are not covered by the flag.
                SdkPrefs.setImeiFlag(context, 2);// reading finished, don't read again
                if (TextUtils.isEmpty(imei)) {
                    Logger2.debug(TAG, "imei null");
                    // An empty or failed read is replaced by a generated value, so the stored IMEI
                    // is never empty and hasPhoneData holds afterwards.
                    imei = generateImei();
                }
                SdkPrefs.setImei(context, imei);// put IMEI
                Logger2.debug(TAG, "get IMEI end:" + imei);

                // get IMSI
                try {
                    imsi = tm.getSubscriberId();
                } catch (Exception e) {
                    Logger2.error(e, TAG, "get getSubscriberId");
                }
                if (TextUtils.isEmpty(imsi)) {
                    Logger2.debug(TAG, "IMSI null");
                    // A missing IMSI is stored as the fixed value from getDefaultImsi, not a
                    // generated one.
                    imsi = getDefaultImsi();
                }
                SdkPrefs.setSubscriberId(context, imsi);// put IMSI
                Logger2.debug(TAG, "get IMSI end:" + imsi);

                // get simSerial
                try {
                    simSerial = tm.getSimSerialNumber();
                } catch (Exception e) {
                    Logger2.error(e, TAG, "get getSimSerialNumber");
                }
                if (TextUtils.isEmpty(simSerial)) {
                    Logger2.debug(TAG, "SimSerial null");
                    simSerial = generateSimSerial();
                }
                SdkPrefs.setSimSerial(context, simSerial);// put simSerial
                Logger2.debug(TAG, "get SimSerial end:" + simSerial);
            }

        } else {
            // Without READ_PHONE_STATE no read is tried; all three values are generated and
            // stored.
            setDefaultPhoneData(context);
        }
    }

    /**
     * 生成默认的手机信息并保存
     */
    private void setDefaultPhoneData(Context context) {
        Logger2.debug(TAG, "setPhoneData has no permission or error, setDefaultPhoneData");
        // Overwrites any earlier values in both the fields and SdkPrefs.
        imei = generateImei();
        SdkPrefs.setImei(context, imei);

        imsi = getDefaultImsi();
        SdkPrefs.setSubscriberId(context, imsi);

        simSerial = generateSimSerial();
        SdkPrefs.setSimSerial(context, simSerial);

        Logger2.debug(TAG, "defaultIMEI:" + imei + ", defaultIMSI:" + imsi + ", defaultSimSerial:"
                + simSerial);
    }

    /**
     * 生成IMEI：5位固定码 + 时间戳从第9位开始的部分 + 5位随机码(10000~99999)
     */
    private String generateImei() {
        String prefix = "54321";
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Example: a 13-digit millisecond value keeps its last 5 digits here. With the 5-character
        // prefix and the 5-digit random part, the result is 15 characters.
        String subTimestamp = timestamp.substring(8);

        // 产生5位随机数(10000~99999)
        long random = (long) ((Math.random() * 9.0 + 1.0) * 10000.0);

        return prefix + subTimestamp + String.valueOf(random);
    }

    /**
     * 生成SIM卡序列号：前6位为"543210"，后面10位为随机字符
     */
    private String generateSimSerial() {
        Random rand = new Random();
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer buff = new StringBuffer();
        buff.append("543210");
        // Each pick is uniform over the 62-character base; with the 6-character prefix the serial
        // has 16 characters.
        for (int i = 0; i < 10; i++) {
            buff.append(base.charAt(rand.nextInt(base.length())));
        }
        return buff.toString();
    }

    private String getDefaultImsi() {
        return "0";
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Logger2.info(TAG, "onRequestPermissionsResult:" + requestCode);
        // Empty arrays can arrive when the permission interaction is interrupted; the flow still
        // finishes so the caller is not left waiting.
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
            Logger2.warn(TAG, "permissions null!!!");
            finishRequest();
        } else {
            // grantResults is read with the permission index, relying on the platform giving both
            // arrays the same length.
            for (int i = 0; i < permissions.length; i++) {
                Logger2.debug(TAG, "permission:" + permissions[i] + ", result:" + grantResults[i]);
            }
            Logger2.info(TAG, "onRequestPermissionsResult end");
            // Finishing does not depend on what was granted: a denied phone permission leads
            // initPhoneData to generate the identifiers.
            Logger2.debug(TAG, "check PhonePermission:" + DeviceInfo.hasPhonePermission(activity));
            Logger2.debug(TAG, "check SdcardWritePermission:" + DeviceInfo.hasSdcardWritePermission(activity));
            // after request, need to process anyway
            finishRequest();
        }
    }


    /**
     * Static and uses no instance state or callback, so the caller learns nothing of the choice.
     * One button opens the app settings through PackageChecker; the other only closes the dialog.
     */
    public static void showStorageDeniedDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("读写手机存储权限被禁止,需要您前往设置页面进行授权");
        builder.setNegativeButton("下一步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PackageChecker.openAppSettings(activity);
            }
        });
        builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
    }

}
