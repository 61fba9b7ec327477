/*
 * Dialog for sharing an invite code. Building the dialog already copies the code to the clipboard,
 * before anything is shown. Once shown, the WeChat and QQ buttons send the code as text to that
 * app, and the invite button loads the invite records over HTTP. When records arrive, this dialog
 * is dismissed and replaced by an InviteListDialog built from the counts and entries. All click
 * handlers use ClickThrottleListener, so only onSafeClick runs the action.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.weldeno.async.BaseDialog;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.login.AccountInfo;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.util.PackageChecker;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请返利分享界面
 */
public class InviteShareDialog extends BaseDialog {

    View backView;
    /**
     * 微信
     */
    View wechatLayout;
    /**
     * qq
     */
    View qqLayout;

    /**
     * Used both by the constructor's clipboard copy and by the two share buttons as the text to
     * send.
     */
    String inviteCode;
    /**
     * 邀请记录
     */
    View inviteButton;


    public InviteShareDialog(Activity context, String inviteCode) {
        super(context);
        this.inviteCode = inviteCode;
        // Runs in the constructor, so the code is already on the clipboard even if the dialog is
        // never shown or shared.
        copyToClipboard(inviteCode);


    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_dialog_invite_share");
    }

    @Override
    protected void onShown() {
        backView = findViewById(IdRes.getIdResId("viewBack"));
        backView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
        wechatLayout = findViewById(IdRes.getIdResId("layout_wx"));
        wechatLayout.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                shareToWechat(activity, inviteCode);

            }
        });
        qqLayout = findViewById(IdRes.getIdResId("layout_qq"));
        qqLayout.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                shareToQq(activity, inviteCode);

            }
        });
        inviteButton = findViewById(IdRes.getIdResId("invite"));
        inviteButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                loadInviteList();
            }
        });
    }

    /**
     * Shows a loading indicator, then posts to "sdk/inviteList" with the common parameters. Every
     * callback path hides the indicator, either directly on success or through onFailure.
     */
    final void loadInviteList() {
        LoadingDialog2.showLoading(activity);
        HttpRequest2 request = new HttpRequest2();

        request.setPath("sdk/inviteList");
        request.addCommonParams();

        HttpClient2.postJsonObject(request, new HttpCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                LoadingDialog2.hideLoading();
                if (jsonObject != null) {
                    int invite_num = jsonObject.optInt("invite_num");
                    int twice_invite_num = jsonObject.optInt("twice_invite_num");
                    JSONArray dataJson = jsonObject.optJSONArray("list");

                    // A null response, or a response with a missing or empty "list", falls through
                    // to the failure toast below. The counts are not shown on their own.
                    if (dataJson != null && dataJson.length() > 0) {

                        List<AccountInfo> list = new ArrayList<>();
                        for (int i = 0; i < dataJson.length(); i++) {
                            // info stays null when the entry at i is not a JSON object, so that
                            // entry is logged and skipped instead of ending the loop. Of three
                            // entries where one fails, two reach the list.
                            AccountInfo info = null;
                            try {
                                JSONObject data = dataJson.getJSONObject(i);
                                info = new AccountInfo();
                                // Each entry's "nickname" is stored in password, "twice_invite" in
                                // loginMode and "face" in username, as the next dialog reads them.
                                info.password = data.optString("nickname");
                                info.loginMode = data.optInt("twice_invite");
                                info.username = data.optString("face");
                            } catch (JSONException e) {
                                Logger2.logException(e);
                            }
                            if (info != null) {
                                list.add(info);
                            }
                        }
                        // This dialog is dismissed before the record dialog is shown, and the
                        // return stops the code from reaching the "暂无数据" failure call.
                        dismiss();
                        InviteListDialog dialog = new InviteListDialog(activity, twice_invite_num, invite_num, list);
                        dialog.show();
                        return;
                    }
                }
                // Reuses onFailure with code 0, so an empty result gets the same hide-and-toast
                // handling as a network error.
                onFailure(0, "暂无数据");

            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialog2.hideLoading();
                ToastUtil2.showToast(activity, message);
            }
        });

    }

    /**
     * Puts the text on the clipboard under the label "Label", then reads the clip back. A message
     * is logged once for each item that holds non-empty text, and nothing is logged when the
     * read-back clip is null or empty.
     */
    private void copyToClipboard(String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        ClipData data = clipboard.getPrimaryClip();
        if (data == null || data.getItemCount() == 0) {
            return;
        }
        for (int i = 0; i < data.getItemCount(); i++) {
            ClipData.Item item = data.getItemAt(i);
            CharSequence text1 = item.getText();
            if (text1 != null && !TextUtils.isEmpty(text1.toString())) {
                Logger2.logMessage("复制成功");
            }
        }
    }

    /**
     * 直接分享到微信
     *
     * @param context 上下文
     * @param text    需要分享的文本
     */
    public void shareToWechat(Context context, String text) {
        if (PackageChecker.isWechatInstalled(context)) {
            // handled records whether any launch attempt succeeded, which decides if the fallback
            // and the error toast run.
            boolean handled = false;
            try {
                Intent textIntent = new Intent();
                // Targets WeChat's share activity directly, so the system chooser is skipped. If
                // that component is missing or refuses the intent, the exception is caught and the
                // fallback below runs.
                textIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                textIntent
                        .setAction(android.content.Intent.ACTION_SEND);
                textIntent.putExtra(Intent.EXTRA_TEXT, text);
                textIntent.putExtra("Kdescription",
                        "shareTextToWechatFriend");
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an
                // Activity.
                textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(textIntent);
                handled = true;
            } catch (Exception e) {
                Logger2.logException(e);
            }
            // Fallback: opens WeChat through its launcher intent without the text. The shared code
            // is still on the clipboard from the constructor, ready to paste.
            if (!handled) {
                //微信启动失败
                try {
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
                    handled = true;
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            // Reached only when both the share intent and the launcher intent threw.
            if (!handled) {
                //提示启动微信失败
                ToastUtil2.showToast(context, "启动微信失败");
            }
        } else {
            ToastUtil2.showToast(context, "请先安装微信客户端");
        }
    }

    public void shareToQq(Context context, String text) {
        // Follows the same three steps as shareToWechat. First an explicit ACTION_SEND to QQ's
        // JumpActivity with type text/plain, subject "分享" and the code as text. Next the plain
        // launcher intent. Last a toast if both fail.
        if (PackageChecker.isQqInstalled(context)) {
            boolean handled = false;
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                ComponentName cn = new ComponentName("com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.JumpActivity");
                intent.setComponent(cn);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                handled = true;
            } catch (Exception e) {
                Logger2.logException(e);
            }
            if (!handled) {
                try {
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
                    handled = true;
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            if (!handled) {
                //提示启动QQ失败
                ToastUtil2.showToast(context, "启动qq失败");
            }
        } else {
            ToastUtil2.showToast(context, "请先安装QQ客户端");
        }
    }

}
