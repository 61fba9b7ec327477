/*
 * Runs the enter-game and role-update server calls and applies their results to session data.
 * enterGame can wrap the request in a loading dialog, saves refresh data, and reports role
 * creation when the server flags a new role. It then notifies the caller and the SDK lifecycle. On
 * failure it shows a non-cancelable dialog: retry runs enterGame again with loading shown, and
 * cancel shuts the SDK down and exits the process.
 */
package com.weldeno.moduel.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.weldeno.api.EnterGameCallBack;
import com.weldeno.api.UpdateRoleCallBack;
import com.weldeno.core.DataRefresher;
import com.weldeno.core.HioAnalytics;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.ui.widget.LoadingDialog2;

public class GameEntry {


    /**
     * When shown, the loading dialog is dismissed first on either outcome.
     */
    public static void enterGame(final Activity activity, final EnterGameCallBack back, final boolean showLoading) {
        if (showLoading) {
            LoadingDialog2.show(activity);
        }
        GameApi.enterGame(new HttpCallback<String>() {
            @Override
            public void onSuccess(String newrole) {

                if (showLoading) {
                    LoadingDialog2.dismiss();

                }
                // Refresh data is saved only for a non-empty response when device info is stored.
                // A response of "1" also reports a create-role event with the user and game ids.
                if (!TextUtils.isEmpty(newrole) && null != SessionStore.getInstance().getDeviceInfo()) {
                    DataRefresher.saveRefreshData(newrole, SessionStore.getInstance().getDeviceInfo().sdkVersion);

                    //上报创角事件
                    if ("1".equals(newrole)) {
                        HioAnalytics.reportCreateRole(SessionStore.getInstance().getUserId(), SessionStore.getInstance().getDeviceInfo().gameId);
                    }
                }
                if (back != null) {
                    back.success();
                }
                // The lifecycle is told after the caller's success callback.
                SdkLifeCycle.getInstance().onEnterGameSuccess();

            }

            @Override
            public void onError(int code, String msg) {
                if (showLoading) {
                    LoadingDialog2.dismiss();
                }
                showLoadError(activity, back, code, msg);
            }
        });
    }

    static void showLoadError(final Activity activity, final EnterGameCallBack back, int code,
                              String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        builder.setCancelable(false);
        builder.setTitle("示例游戏");
        builder.setMessage("获取数据失败: " + msg);
        // Buttons are given null listeners and real handlers are attached after show(), because
        // getButton returns the buttons only then. Replacing the click listener stops automatic
        // dismissal, which is why each handler dismisses explicitly.
        builder.setPositiveButton("重试", null);
        builder.setNegativeButton("取消", null);
        final AlertDialog dlg = builder.create();
        dlg.show();
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // Retry always shows the loading dialog, whatever the first call used.
                enterGame(activity, back, true);
            }
        });
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // The SDK shuts down before the caller is told to exit, and then the process ends.
                SdkLifeCycle.getInstance().onDestroy();
                if (back != null) {
                    back.exit();
                }
                SdkLifeCycle.exitProcess();
            }
        });
    }

    /**
     * The success data is not used. When device info exists, the role is refreshed for the stored
     * user id, and then the caller is told.
     */
    public static void updateRole(final UpdateRoleCallBack back) {
        GameApi.getRoleLevel(new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                GameInfo sessionState = SessionStore.getInstance().getDeviceInfo();
                if (sessionState != null) {
                    DataRefresher.refreshRole(sessionState.userId);
                }
                if (back != null) {
                    back.success();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (back != null) {
                    back.failed(msg);
                }
            }
        });
    }
}
