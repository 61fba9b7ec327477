package com.velretia.sdk;

import android.content.Context;

import com.velretia.sdk.common.modle.OaidSupport;
import com.velretia.sdk.support.ConsoleLogger;
import com.velretia.sdk.support.DeviceInfo;
import com.velretia.sdk.support.EventCache;
import com.velretia.sdk.upload.event.EventBuilder;
import com.velretia.sdk.upload.event.EventUploader;
import com.velretia.sdk.upload.event.api.ReportChannel;
import com.velretia.sdk.upload.event.api.UploadResult;
import com.velretia.sdk.upload.session.SdkSession;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * HIO 数据上报入口: init 后 onEvent 上报事件(EventBuilder 收集设备信息, EventUploader 上传, 失败的事件缓存并在下次 init 时重传)
 */
public class HIOSDK {
    private static final HIOSDK instance = new HIOSDK();
    private Context context;

    private HIOSDK() {
    }

    public static HIOSDK getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String token, OaidSupport oaidSupport) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SdkSession.getInstance().init(this.context, appId, token);
        if (oaidSupport != null) {
            boolean support = oaidSupport.isSupport();
            ConsoleLogger.debug("init: appId=" + appId + ", oaid support=" + support);
        }
        retryCachedEvents();
    }

    public void setOAID(Context context, String oaid) {
        DeviceInfo.setOaid(context, oaid);
    }

    public void onEvent(final String event, HashMap<String, Object> params) {
        if (context == null || !SdkSession.getInstance().isInitialized()) {
            ConsoleLogger.error("onEvent " + event + ": HIOSDK not initialized");
            return;
        }
        new EventBuilder(context).collectAndReport(context, event, params, new EventUploader.UploadCallback() {
            @Override
            public void onFailure(int code, String error) {
                ConsoleLogger.error("onEvent " + event + " failed: " + code + " " + error);
            }

            @Override
            public void onSuccess2(UploadResult result) {
                ConsoleLogger.info("onEvent " + event + " uploaded: " + result.code);
            }
        });
    }

    private void retryCachedEvents() {
        for (JSONObject event : EventCache.getInstance(context).getAll()) {
            String key = DeviceInfo.formatTime(System.currentTimeMillis()) + "_retry_" + event.optString("event_type");
            EventUploader.getInstance(context).retryEvent(ReportChannel.getUploadUrl(), key, event);
        }
    }
}
