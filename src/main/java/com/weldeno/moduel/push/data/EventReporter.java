package com.weldeno.moduel.push.data;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.cache.SdkPrefs;
import com.weldeno.context.AppContext;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.floatball3.PromoteInfo;
import com.weldeno.moduel.push.ui.ReportQueue;
import com.weldeno.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送拉取与推送/红点事件上报
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    /**
     * 拉取推送
     *
     * @param isNewUser 新用户
     * @param pollUp    进入游戏后的首次拉取
     * @param scene     场景: 0 轮询, 1 进入游戏, 2 首次轮询, 3 支付完成
     * @param done      请求结束后执行
     */
    public static void requestPush(boolean isNewUser, final boolean pollUp, int scene, final Runnable done) {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("sdk/promote");
        request.addCommonParams();
        request.addUserParams();
        request.addParam("scene", scene);
        request.addParam("is_new", isNewUser ? 1 : 0);
        HttpClient2.postJsonObject(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                List<PromoteInfo> list = new ArrayList<>();
                TaskPushData taskPush = null;
                if (data != null) {
                    JSONArray array = data.optJSONArray("list");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            list.add(new PromoteInfo(item));
                        }
                    }
                    taskPush = TaskPushData.parse(data.optJSONObject("task"));
                }
                if (!list.isEmpty()) {
                    // 每个用户每天最多两次消息推送
                    Context context = AppContext.getContext();
                    String userId = SessionStore.getInstance().getUserId();
                    if (SdkPrefs.canPushMessage(context, userId)) {
                        SdkPrefs.incrementMsgPushCount(context, userId);
                    } else {
                        Logger2.logDebug(TAG, "requestPush: push count limit");
                        list.clear();
                    }
                }
                ReportQueue.getInstance().handleTaskPush(pollUp, taskPush != null, list, taskPush);
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger2.logError(TAG, "requestPush", code, message);
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    public static void reportEvent(boolean isNewUser, boolean pollUp, int scene, Runnable done) {
        requestPush(isNewUser, pollUp, scene, done);
    }

    /**
     * 推广点击
     */
    public static void reportClick(String promoteId, int promoteMode, String logId) {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("sdk/promote_click");
        request.addCommonParams();
        request.addParam("promote_id", promoteId);
        request.addParam("promote_mode", promoteMode);
        request.addParam("log_id", logId);
        HttpClient2.send(request, null);
    }

    /**
     * 推送已处理 (点击或划走)
     */
    public static void report(PushData data) {
        if (data != null) {
            StatReporter.reportPromoteClose(data.logId);
        }
    }

    /**
     * 菜单红点已读
     *
     * @param menuId 菜单 id (money, msg, kf 或菜单的 id)
     */
    public static void report(String menuId) {
        if (TextUtils.isEmpty(menuId)) {
            return;
        }
        HttpRequest2 request = new HttpRequest2();
        request.setPath("stat/menuRed");
        request.addCommonParams();
        request.addParam("menu_id", menuId);
        HttpClient2.send(request, null);
    }

    public static void sendEvent(String menuId) {
        report(menuId);
    }
}
