/*
 * Turns one named event into a report. It fills a parameter map with the event name, fixed
 * platform and source tags, device and app details and the session's app id. It writes a step
 * trace of selected values to LogCache under a key built from the time and the event name. It then
 * passes the map and the same key to EventUploader, and the upload outcome goes straight back to
 * the caller's callback. The shared key ties the step trace to the parameter and response records
 * that EventUploader writes later.
 */
package com.velretia.sdk.upload.event;

import android.content.Context;

import com.velretia.sdk.upload.event.api.ReportChannel;
import com.velretia.sdk.upload.event.api.UploadResult;
import com.velretia.sdk.upload.session.SdkSession;
import com.velretia.sdk.support.DeviceInfo;
import com.velretia.sdk.support.LogBuffer;
import com.velretia.sdk.support.LogCache;

import java.util.HashMap;

public class EventBuilder {
    /**
     * Used only by sendEvent to obtain the uploader; the device lookups in collectAndReport use
     * that method's own context argument.
     */
    private Context context;

    public EventBuilder(Context context) {
        this.context = context;
    }

    /**
     * 收集相关数据上报
     */
    public void collectAndReport(Context context, String event, HashMap<String, Object> params,
                                 final EventUploader.UploadCallback callback) {
        // A null map is replaced so the puts below always have a target; a map passed in by the
        // caller is changed in place, so the caller sees every entry added here.
        if (params == null)
            params = new HashMap<>();

        long currentTime = System.currentTimeMillis();// 事件上报时间戳
        // For event "login" the key is the formatted time, then "_login". Two events with the same
        // name and the same formatted time share one key.
        final String key = DeviceInfo.formatTime(currentTime) + "_" + event;
        StringBuilder stringBuilder = new StringBuilder();
        String appId = "";
        String token = "";
        // If the session or its config is not available, the failure is caught and the event still
        // goes out with empty appId and token, so hio_app_id is sent as "".
        try {
            appId = SdkSession.getInstance().config.appId;
            token = SdkSession.getInstance().config.token;
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringBuilder.append("{step_1: appId=" + appId + "}");
        stringBuilder.append(",");
        // A null or empty token is written as it is; any other token is replaced by asterisks, so
        // a real token never reaches the trace.
        stringBuilder.append("{step_2: token=" + (token == null || token.isEmpty() ? token : "******") + "}");
        stringBuilder.append(",");

        params.put("event_type", event);
        params.put("platform", "ANDROID");// 上报SDK属于安卓平台
        params.put("ssid", DeviceInfo.getSsid(context));
        params.put("event_source", "SDK");// 上报数据来源为SDK

        String imei = DeviceInfo.getImei(context);
        params.put("imei", imei);// 设备信息
        stringBuilder.append("{step_3: imei=" + imei + "}");
        stringBuilder.append(",");

        String oaid = DeviceInfo.getOaid(context);
        params.put("oaid", oaid);// 设备信息
        stringBuilder.append("{step_4: oaid=" + oaid + "}");

        params.put("android_id", DeviceInfo.getAndroidId(context));// 设备信息

        String packageName = DeviceInfo.getChannelPackageId(context);
        params.put("channelPackageId", packageName);//渠道包标识
        stringBuilder.append("{step_5: package_channel_step=" + LogBuffer.getContent() + "}");
        stringBuilder.append("{step_6: package_channel_name=" + packageName + "}");
        params.put("brand", DeviceInfo.getBrand());// 设备信息
        params.put("model", DeviceInfo.getModel());// 设备信息
        params.put("version", DeviceInfo.getVersion());// 设备信息
        params.put("net", DeviceInfo.getNetType(context));// 设备信息
        params.put("resolution", DeviceInfo.getResolution(context));// 设备信息
        params.put("", "");
        params.put("idfa", "");// 设备信息
        params.put("hio_app_id", appId);
        params.put("hio_sdk_version", "1.4.0");
        params.put("client_app_version", DeviceInfo.getAppVersion(context));// App版本号
        params.put("client_packet_id", DeviceInfo.getPacketId(context));// 包标识
        params.put("", DeviceInfo.getExtra(context));

        // The trace is recorded before sending, so it exists even if the upload fails; SSL error
        // traces pass true as the last argument instead of false.
        LogCache.getInstance(context).recordStep(currentTime, key, stringBuilder.toString(), false);
        final HashMap<String, Object> params_ = params;
        // The upload runs asynchronously, so this method returns before either callback method is
        // called.
        sendEvent(ReportChannel.getUploadUrl(), params_, key, callback);
    }

    private void sendEvent(String url, final HashMap<String, Object> params, String key,
                           final EventUploader.UploadCallback callback) {
        // Each outcome is forwarded unchanged to the caller's callback, which is called without a
        // null check and so must not be null.
        EventUploader.getInstance(context).reportEvent(url, params, key, new EventUploader.UploadCallback() {
            @Override
            public void onFailure(int code, String error) {
                callback.onFailure(code, error);
            }

            @Override
            public void onSuccess2(UploadResult result) {
                callback.onSuccess2(result);
            }

        });
    }
}
