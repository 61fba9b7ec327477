package com.weldeno.moduel.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.weldeno.api.InitCallBack;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.cache.UpdateInfo;
import com.weldeno.context.AppContext;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.StyleRes2;
import com.weldeno.util.Logger2;
import com.weldeno.util.ResponseParser;

import org.json.JSONObject;

/**
 * 初始化结果中的版本更新，以及初始化失败的处理。
 *
 * <p>{@code sdk/init} 返回 force_update、version_code、apk_url、version_state（更新说明）：版本号高于本应用且有下载地址时
 * 需要更新。需要更新或初始化失败时 {@link #needUpdate()} 为 true，初始化回调交给 {@link #setCallBack} 后弹出
 * ch_dialog_update：更新（浏览器打开下载地址）/ 取消（非强制更新，回调 updateDialogClosed）；初始化失败时只有退出（回调 exit）。
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static UpdateManager instance;

    private UpdateInfo updateInfo;
    private boolean initFailed;
    private InitCallBack callBack;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public synchronized void handleInitResult(JSONObject initData) {
        initFailed = false;
        UpdateInfo info = new UpdateInfo();
        info.forceUpdate = ResponseParser.getForceUpdate(initData);
        info.versionCode = ResponseParser.getVersionCode(initData);
        info.updateUrl = ResponseParser.getApkUrl(initData);
        info.updateContent = ResponseParser.getVersionState(initData);
        info.updateTime = System.currentTimeMillis();
        Context context = AppContext.getContext();
        if (context != null) {
            SdkPrefs.setUpdateForce(context, info.forceUpdate);
            SdkPrefs.setUpdateVersion(context, info.versionCode);
            SdkPrefs.setUpdateUrl(context, info.updateUrl);
            SdkPrefs.setUpdateContent(context, info.updateContent);
        }
        updateInfo = info;
        Logger2.info(TAG, "handleInitResult", info);
    }

    public synchronized void notifyInitFailed() {
        Logger2.warn(TAG, "init failed");
        initFailed = true;
    }

    public synchronized boolean needUpdate() {
        return initFailed || hasNewVersion();
    }

    private boolean hasNewVersion() {
        return updateInfo != null && updateInfo.hasUpdateUrl() && updateInfo.versionCode > appVersionCode();
    }

    private static long appVersionCode() {
        Context context = AppContext.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 接管初始化回调并在当前页面弹出更新（或初始化失败）对话框。
     */
    public void setCallBack(InitCallBack back) {
        this.callBack = back;
        MainThreadScheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
    }

    final void showDialog() {
        Activity activity = SdkLifeCycle.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            Logger2.warn(TAG, "showDialog: no activity");
            return;
        }
        final boolean failed;
        final UpdateInfo info;
        synchronized (this) {
            failed = initFailed;
            info = updateInfo;
        }
        final Dialog dialog = new Dialog(activity, StyleRes2.noBgStyle);
        dialog.setContentView(LayoutRes.dialogUpdate);
        dialog.setCancelable(false);
        TextView content = (TextView) dialog.findViewById(IdRes.dialogUpdateContent);
        TextView button = (TextView) dialog.findViewById(IdRes.dialogUpdateBtn);
        View cancel = dialog.findViewById(IdRes.dialogUpdateCancel);
        if (failed) {
            content.setText("初始化失败，请检查网络后重新进入游戏");
            button.setText("退出");
            cancel.setVisibility(View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.exit();
                    }
                }
            });
        } else {
            content.setText(info == null || info.updateContent == null ? "发现新版本" : info.updateContent);
            button.setText("更新");
            cancel.setVisibility(info != null && info.isForceUpdate() ? View.GONE : View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDownload(v.getContext(), info);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.updateDialogClosed();
                    }
                }
            });
        }
        dialog.show();
    }

    static void openDownload(Context context, UpdateInfo info) {
        if (info == null || !info.hasUpdateUrl()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.updateUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.logException(e, TAG, "openDownload");
        }
    }
}
