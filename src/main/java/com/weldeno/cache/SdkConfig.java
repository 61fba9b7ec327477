/*
 * Holds two delays in static fields: fetchPushConfig fills them from the server asynchronously,
 * and the getters fall back to five minutes whenever a value is below 1 ms, including before any
 * response arrives.
 */
package com.weldeno.cache;

import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpRequest2;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

public class SdkConfig {
    private static final String TAG = "SdkConfig";
    private static final long FLOW_BALL_DEFAULT_DELAY_MS = 300000L;
    private static final long MSG_PUSH_DEFAULT_DELAY_MS = 300000L;
    static long flowBallDelayMs;
    static long msgPushDelayMs;

    public SdkConfig() {
    }

    public static long getFlowBallDelay() {
        // The default is written back into the field, so the log and later reads show it.
        if (flowBallDelayMs < 1L) {
            flowBallDelayMs = FLOW_BALL_DEFAULT_DELAY_MS;
        }

        Logger2.debug("SdkConfig", "getFlowBallDelay", flowBallDelayMs);
        return flowBallDelayMs;
    }

    public static long getMsgPushDelay() {
        if (msgPushDelayMs < 1L) {
            msgPushDelayMs = MSG_PUSH_DEFAULT_DELAY_MS;
        }

        Logger2.debug("SdkConfig", "getMsgPushDelay", msgPushDelayMs);
        return msgPushDelayMs;
    }

    public static void fetchPushConfig() {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("sdk/pushInit");
        HttpClient2.postJsonObject(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    // server values are in seconds
                    long flowBallDelay = data.optLong("flowball_frequent");
                    // Zero, which optLong also returns for a missing or non-numeric field, keeps
                    // the previous value; 600 becomes 600000 ms, and a negative value is stored
                    // but replaced by the default in the getter.
                    if (flowBallDelay != 0L) {
                        SdkConfig.flowBallDelayMs = flowBallDelay * 1000L;
                    }

                    long msgPushDelay = data.optLong("reach_frequent");
                    if (msgPushDelay != 0L) {
                        SdkConfig.msgPushDelayMs = msgPushDelay * 1000L;
                    }

                    Logger2.debug("SdkConfig", "flowBallDelay", SdkConfig.flowBallDelayMs, "msgPushDelay", SdkConfig.msgPushDelayMs);
                }

            }

            // Errors are only logged, so the delays keep their current or default values.
            @Override
            public void onFailure(int errorId, String errorMsg) {
                Logger2.error("SdkConfig", errorId, errorMsg);
            }
        });
    }
}
