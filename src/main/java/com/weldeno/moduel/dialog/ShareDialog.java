/*
 * Share dialog that puts the share url on the clipboard as soon as it is constructed. Once shown,
 * it fills in title and description and wires the back button and two share buttons. shareToWechat
 * and shareToQq each check that their target app is installed first. Each then tries an explicit
 * ACTION_SEND to a specific component, falls back to simply launching the app, and shows a toast
 * if both fail.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.util.PackageChecker;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

public class ShareDialog extends BaseDialog {

    View qqButton;
    View wechatButton;
    View backView;
    /**
     * An empty title or desc keeps the layout's default text.
     */
    String title;
    String desc;
    String shareUrl;
    TextView titleText;
    TextView descText;

    public ShareDialog(Activity activity, String title, String desc, String shareUrl) {
        super(activity);
        this.title = title;
        this.desc = desc;
        this.shareUrl = shareUrl;

        // The copy happens in the constructor, so the url is on the clipboard even if the dialog
        // is never shown.
        copyToClipboard(shareUrl);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_dialog_h5_share");
    }

    @Override
    protected void onShown() {
        titleText = (TextView) findViewById(IdRes.getIdResId("ch_dialog_h5_share_title"));
        descText = (TextView) findViewById(IdRes.getIdResId("ch_dialog_h5_share_des"));
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        }

        backView = findViewById(IdRes.getIdResId("viewBack"));
        backView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
        wechatButton = findViewById(IdRes.getIdResId("layout_wx"));

        wechatButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                shareToWechat(activity, shareUrl);
            }
        });
        qqButton = findViewById(IdRes.getIdResId("layout_qq"));
        qqButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                shareToQq(activity, shareUrl);
            }
        });
    }


    private void copyToClipboard(String text) {
        ClipboardManager cmb1 = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // setPrimaryClip replaces whatever the clipboard held before.
        ClipData newPlainText = ClipData.newPlainText("Label", text);//给剪贴板设置一个标签和文字
        cmb1.setPrimaryClip(newPlainText);//把文字放在“剪贴板”


        // The read-back only writes a log line; it changes nothing and reports no failure to the
        // caller.
        ClipData clip = cmb1.getPrimaryClip();        //判断是否为null
        if (clip == null || clip.getItemCount() == 0) return;        //长度循环
        for (int i = 0; i < clip.getItemCount(); i++) {            //得到 clipData变量可以从 这个变量里面获得纯文本或者其他获取到的内容
            CharSequence str = clip.getItemAt(i).getText();
            //判断是否为null
            if (str == null) continue;
            if (!TextUtils.isEmpty(str.toString())) {
                Logger2.log("复制成功");
            }
        }
    }

    /**
     * 分享按钮
     */

    public void shareToWechat(Context context, String pathImage) {
        if (PackageChecker.isWechatInstalled(context)) {
            boolean shareOpenSuccess = false;
            try {
                Intent intent = new Intent();
                // Targets one specific share activity; if startActivity throws, the app-launch
                // fallback below runs.
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, pathImage);
                intent.putExtra("Kdescription", "shareTextToWechatFriend");
                // FLAG_ACTIVITY_NEW_TASK lets this start even when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                shareOpenSuccess = true;

            } catch (Exception e) {
                shareOpenSuccess = false;
                Logger2.logError(e);
            }

            // 若 通过微信分享失败 仅打开微信 让用户手动分享
            if (!shareOpenSuccess) {
                // The fallback only opens the app, leaving the user to share by hand. If it also
                // throws, shareOpenSuccess stays false and the toast below appears.
                try {
                    PackageManager pm = context.getPackageManager();
                    Intent sendIntent = pm.getLaunchIntentForPackage("com.tencent.mm");
                    context.startActivity(sendIntent);
                    shareOpenSuccess = true;
                } catch (Exception e) {
                    shareOpenSuccess = false;
                    Logger2.logError(e);
                }
            }

            if (!shareOpenSuccess) {
                ToastUtil2.show(context, "启动微信失败");
            }
        } else {
            ToastUtil2.show(context, "请先安装微信客户端");
        }
    }

    /**
     * Same three-step pattern as shareToWechat, but with a text/plain type and a subject extra on
     * the send intent.
     */
    public void shareToQq(Context context, String msg) {
        if (PackageChecker.isQqInstalled(context)) {
            boolean shareOpenSuccess = false;
            try {
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                it.setType("text/plain");
                it.putExtra(Intent.EXTRA_SUBJECT, "分享");
                it.putExtra(Intent.EXTRA_TEXT, msg);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                shareOpenSuccess = true;
            } catch (Exception e) {
                shareOpenSuccess = false;
                Logger2.logError(e);
            }

            if (!shareOpenSuccess) {
                try {
                    PackageManager pm = context.getPackageManager();
                    Intent sendIntent = pm.getLaunchIntentForPackage("com.tencent.mobileqq");
                    context.startActivity(sendIntent);
                    shareOpenSuccess = true;
                } catch (Exception e) {
                    shareOpenSuccess = false;
                    Logger2.logError(e);
                }
            }

            if (!shareOpenSuccess) {
                ToastUtil2.show(context, "启动qq失败");
            }

        } else {
            ToastUtil2.show(context, "请先安装QQ客户端");
        }
    }
}
