/*
 * Lets a user replace a default password and decides when to offer that. shouldResetPassword looks
 * up a stored SdkPrefs registration value for the session token and compares it with the queried
 * product name; on a match it shows a ConfirmDialog whose confirm button opens this dialog. The
 * dialog checks two password fields and sends the new password through AccountApi.changePassword,
 * staying open on failure so the user can retry.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionStore;
import com.weldeno.cache.ProductInfo;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.moduel.bindphone.AccountApi;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.CommonUtils;

public class ResetPasswordDialog extends BaseDialog {
   private EditText newPasswordInput;
   private EditText confirmPasswordInput;
   /**
    * The account whose password changes; passed to AccountApi.changePassword as given.
    */
   private String username;

   public ResetPasswordDialog(Activity activity, String account) {
      super(activity);
      this.username = account;
   }

   @Override
   public int getLayoutId() {
      return LayoutRes.layoutRegisterAlert;
   }

   /**
    * Both input fields stay null until this runs, and submit dereferences them, so submit relies
    * on being reached only from the listeners wired here.
    */
   @Override
   public void onShown() {
      this.newPasswordInput = (EditText)this.findViewById(IdRes.registerAlertEdit1);
      this.confirmPasswordInput = (EditText)this.findViewById(IdRes.registerAlertEdit2);
      this.findViewById(IdRes.dialogAlertCancel).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ResetPasswordDialog.this.dismiss();
         }
      });
      this.findViewById(IdRes.dialogAlertOk).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ResetPasswordDialog.this.submit();
         }
      });
      // Done on the confirm field behaves like the OK button; returning false leaves the IME
      // action unconsumed.
      this.confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
               ResetPasswordDialog.this.submit();
            }

            return false;
         }
      });
   }

   /**
    * Checks run in order (empty new password, empty confirmation, mismatch), each showing a toast
    * and stopping. Values are trimmed first, so "abc " and "abc" count as equal and the trimmed
    * value is sent.
    */
   final void submit() {
      String newPassword = this.newPasswordInput.getText().toString().trim();
      if(TextUtils.isEmpty(newPassword)) {
         ToastUtil2.showToast(this.activity, "请输入密码");
      } else {
         String confirmPassword = this.confirmPasswordInput.getText().toString().trim();
         if(TextUtils.isEmpty(confirmPassword)) {
            ToastUtil2.showToast(this.activity, "请确认密码");
         } else if(!newPassword.equals(confirmPassword)) {
            ToastUtil2.showToast(this.activity, "请输入相同密码");
         } else {
            // The keyboard is hidden and loading shown before the request; both callbacks dismiss
            // the loading indicator.
            CommonUtils.hideKeyboard(this.activity.getApplicationContext(), this.confirmPasswordInput);
            LoadingDialog2.showLoading(this.activity);
            AccountApi.changePassword(this.activity.getApplicationContext(), newPassword, this.username, new HttpCallback<String>() {
               @Override
               public void onSuccess(String result) {
                  LoadingDialog2.dismissLoading();
                  ToastUtil2.showToast(ResetPasswordDialog.this.activity, "修改成功");
                  ResetPasswordDialog.this.dismiss();
               }

               @Override
               public void onFailure(int errorCode, String msg) {
                  // On failure the dialog stays open and shows the server's message, so the user
                  // can edit and resubmit.
                  LoadingDialog2.dismissLoading();
                  ToastUtil2.showToast(ResetPasswordDialog.this.activity, msg);
               }
            });
         }
      }
   }

   /**
    * Returns true only when the prompt was shown. Any non-empty registration value is removed,
    * matched or not, so the check acts once per stored value.
    */
   public static boolean shouldResetPassword(Activity activity) {
      boolean needReset = false;
      // The session access token is used as the username key for both the prefs lookup and the
      // product query.
      String username = SessionStore.getInstance().getAccessToken();
      String regUser = SdkPrefs.getRegUser(activity, username);
      if(!TextUtils.isEmpty(regUser)) {
         ProductInfo productInfo = UserInfoManager.query(activity, username);
         // Example: regUser "x" with productName "x" shows the prompt; productName "y" or a null
         // ProductInfo only clears the stored value.
         if(productInfo != null && regUser.equals(productInfo.productName)) {
            needReset = true;
            showPasswordResetPrompt(activity, username);
         }

         SdkPrefs.removeRegUser(activity, username);
      }

      return needReset;
   }

   /**
    * Both buttons dismiss the prompt; only confirm opens a ResetPasswordDialog for the same
    * username.
    */
   public static void showPasswordResetPrompt(final Activity activity, final String username) {
      final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
      confirmDialog.show();
      confirmDialog.setMessage("为防止您忘记默认密码, 您可以重新设置一次新密码");
      confirmDialog.setCancelButton("我已记住", new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            confirmDialog.dismiss();
         }
      });
      confirmDialog.setConfirmButton("重置密码", new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            confirmDialog.dismiss();
            ResetPasswordDialog dialog = new ResetPasswordDialog(activity, username);
            dialog.show();
         }
      });
   }
}
