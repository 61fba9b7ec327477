package com.weldeno.core;

import android.app.Activity;
import android.content.Context;

import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.util.Logger2;

/**
 * 转化数据记录：页面前后台、注册、登录用户、创角/角色升级、下单与支付。
 *
 * <p>记录当前的用户、角色与累计支付金额，每个事件写入 SDK 流程日志（{@link BuryHelper}）。
 */
public class DataRefresher {

    private static final String TAG = "DataRefresher";

    private static boolean resumed;
    private static String userId;
    private static String roleId;
    private static int paidAmount;

    private DataRefresher() {
    }

    /** 页面进入前台。 */
    public static synchronized void refresh(Activity activity) {
        resumed = true;
        record("resume", activity == null ? null : activity.getClass().getSimpleName());
    }

    /** 应用启动或页面进入后台。 */
    public static synchronized void pause(Context context) {
        resumed = false;
        record("pause", context == null ? null : context.getClass().getSimpleName());
    }

    /** 注册成功。 */
    public static synchronized void refresh() {
        record("register", userId);
    }

    /**
     * 登录用户变化：登录成功时为其 userId，退出登录时为 null。
     */
    public static synchronized void refresh(String newUserId) {
        if (newUserId == null) {
            record("logout", userId);
            roleId = null;
            paidAmount = 0;
        } else {
            record("login", newUserId);
        }
        userId = newUserId;
    }

    /**
     * 进入游戏的结果。
     *
     * @param newRole  "1" 表示新创建的角色
     * @param serverId 区服信息
     */
    public static synchronized void saveRefreshData(String newRole, String serverId) {
        if ("1".equals(newRole)) {
            record("createRole", serverId);
        }
        record("enterGame", serverId);
    }

    /** 角色升级。 */
    public static synchronized void refreshRole(String role) {
        roleId = role;
        record("roleLevel", role);
    }

    /** 下单。 */
    public static synchronized void recordOrder(int payType, String sdkOrderNo, String goodsName, String tradeNo) {
        record("order", payType + "," + sdkOrderNo + "," + goodsName + "," + tradeNo);
    }

    /** 下单金额。 */
    public static synchronized void recordAmount(int amount) {
        record("amount", String.valueOf(amount));
        paidAmount += amount;
    }

    /** 支付成功。 */
    public static synchronized void refresh(int payType) {
        record("paid", payType + ", total:" + paidAmount);
    }

    private static void record(String event, String value) {
        Logger2.logDebug(TAG, event, value);
        BuryHelper.appendLog(TAG + " " + event + ":" + value + (userId == null ? "" : ", user:" + userId)
                + (roleId == null ? "" : ", role:" + roleId));
    }
}
