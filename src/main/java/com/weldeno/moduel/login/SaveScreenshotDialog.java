/*
 * Shows an account and password in a dialog. When the user confirms, a background task renders the
 * dialog's window to a PNG and a toast reports the result. Building it for the account stored as
 * "guest_user" sets "guest_save_pwd" in PluginPrefs at once, before any image is saved. Views are
 * looked up in onShown, so setMessage works only after the dialog is shown.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.async.TaskExecutor;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.ImageLoader;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

public class SaveScreenshotDialog extends BaseDialog {
   String account;
   private String password;
   private TextView messageView;

   /**
    * account must be non-null, since equals is called on it.
    */
   public SaveScreenshotDialog(Activity activity, String account, String password) {
      super(activity);
      this.account = account;
      this.password = password;
      if(account.equals(PluginPrefs.getString(activity, "guest_user", ""))) {
         Logger2.logInfo("游客账号密码截图已完成");
         PluginPrefs.putBoolean(activity, "guest_save_pwd", true);
      }

   }

   @Override
   public int getLayoutId() {
      return LayoutRes.dialogSavePwd;
   }

   /**
    * messageView stays null until onShown runs, so calling this earlier throws
    * NullPointerException.
    */
   public void setMessage(String text) {
      this.messageView.setText(text);
   }

   @Override
   public void onShown() {
      ((TextView)this.findViewById(IdRes.dialogSaveEditAccount)).setText(this.account);
      ((TextView)this.findViewById(IdRes.dialogSaveEditPwd)).setText(this.password);
      // The account and password set just above are part of the decor view that saveScreenshot
      // later captures.
      this.messageView = (TextView)this.findViewById(IdRes.dialogSavePwdTvMsg);
      this.findViewById(IdRes.dialogAlertCancel).setOnClickListener(new ClickThrottleListener() {
         @Override
         public void onSafeClick(View v) {
            SaveScreenshotDialog.this.dismiss();
         }
      });
      this.findViewById(IdRes.dialogAlertOk).setOnClickListener(new ClickThrottleListener() {
         @Override
         public void onSafeClick(View v) {
            SaveScreenshotDialog.this.saveScreenshot();
         }
      });
   }

   /**
    * Shows the loading indicator, then hands the capture to TaskExecutor.execute3; the resulting
    * path goes to showSaveResult.
    */
   final void saveScreenshot() {
      LoadingDialog2.showLoading(this.activity);
      TaskExecutor.execute3(new Runnable() {
         @Override
         public void run() {
            // The capture needs the activity for its application context.
            if(SaveScreenshotDialog.this.activity != null) {
               String path = ImageLoader.saveViewToPng(SaveScreenshotDialog.this.activity.getApplicationContext(), SaveScreenshotDialog.this.getWindow().getDecorView(), SaveScreenshotDialog.this.account);
               SaveScreenshotDialog.this.showSaveResult(path);
            }
         }
      });
   }

   /**
    * Posts to the UI thread so the loading, toast and dismiss calls run there whatever thread the
    * task used.
    */
   private void showSaveResult(final String path) {
      this.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            LoadingDialog2.dismissLoading();
            // Success is judged only by a non-empty path; either way the loading indicator is
            // hidden and the dialog dismissed, and only the toast differs.
            if(!TextUtils.isEmpty(path)) {
               ToastUtil2.showToast(SaveScreenshotDialog.this.activity, "截图已保存到您的手机相册中");
               SaveScreenshotDialog.this.dismiss();
            } else {
               ToastUtil2.showToast(SaveScreenshotDialog.this.activity, "保存失败,请检查读写手机存储权限");
               SaveScreenshotDialog.this.dismiss();
            }

         }
      });
   }
}
