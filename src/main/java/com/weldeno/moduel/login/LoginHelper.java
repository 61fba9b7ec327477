/*
 * Picks and shows the first login dialog from session state. Cached accounts come first and choose
 * between the auto-login and normal dialogs. Otherwise the mode number decides: 3 is phone, 1 is
 * SMS when allowed, and 2 is one-key with fallbacks by error code. Anything else ends at the
 * register dialog. Each path that does not use the cache reports the dialog code through
 * LoginBuryReporter before showing it.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.util.CommonUtils;

public class LoginHelper {
   public static void login(Activity activity, boolean autoLogin) {
      // The mode comes from getRetryCount; values other than 1, 2 and 3 fall through to the
      // register dialog.
      int loginMode = SessionState.getInstance().getRetryCount();
      boolean hasCacheLog = SessionStore.getInstance().hasAccounts();
      // SMS needs a non-empty session nickname and CommonUtils.canUseSms to pass; if either fails,
      // mode 1 falls to the register dialog.
      boolean canAutoLogin = !TextUtils.isEmpty(SessionState.getInstance().getNickName()) && CommonUtils.canUseSms(activity);
      BuryHelper.appendLog("LoginHelper dologin:hasAccount:"+hasCacheLog+",allowAutoLogin_"+autoLogin+",loginType"+loginMode+",canSms_"+canAutoLogin+",loginPlan_"+ LoginPlan.getInstance().getPlan());
      // Cached accounts win over any mode, and autoLogin only chooses which of the two cache
      // dialogs is shown; neither path reports a show event.
      if(hasCacheLog && autoLogin) {
         (new AutoLoginDialog(activity)).show();
      } else if(hasCacheLog) {
         createNormalLogin(activity).show();
      } else if(loginMode == 3) { //手机登录
         LoginBuryReporter.reportShowLogin(activity, 2);
         createPhoneLogin(activity).show();
      } else if(loginMode == 1 && canAutoLogin) { //短信登录
         LoginBuryReporter.reportShowLogin(activity, 6);
         (new SmsLoginDialog(activity)).show();
      } else {
         int errorCode;
         // In one-key mode, an authenticated session goes to OneKeyHelper with 1001 and error code
         // 2 with 1002. Codes 1 and 3 degrade to the SMS or phone dialogs, and each of these
         // returns. Any other code drops to the register dialog.
         if(loginMode == 2) { //一键登录
            if(SessionState.getInstance().isAuthenticated()) {
               OneKeyHelper.showCheckThenLogin(activity, 1001);
               return;
            }

            errorCode = SessionState.getInstance().getErrorCode();
            if(errorCode == 2) {
               OneKeyHelper.showCheckThenLogin(activity, 1002);
               return;
            }
            //降级
            if(errorCode == 1) {
               LoginBuryReporter.reportShowLogin(activity, 6);
               (new SmsLoginDialog(activity)).show();
               return;
            }
            //手机
            if (errorCode == 3) {
               LoginBuryReporter.reportShowLogin(activity, 2);
               createPhoneLogin(activity).show();
               return;
            }
         }
         //账号登录
         LoginBuryReporter.reportShowLogin(activity, 3);
         createRegisterLogin(activity).show();
      }

   }

   /**
    * Uses the activity currently tracked by SdkLifeCycle and does nothing when there is none.
    */
   public static void showRegisterDialog() {
      Activity activity = SdkLifeCycle.getInstance().getActivity();
      if(activity != null) {
         createRegisterLogin(activity).show();
      }

   }

   public static LoginDialogBase createPhoneLogin(Activity activity) {
      return new LoginDialog(activity, LoginType.PHONE);
   }

   public static LoginDialogBase createNormalLogin(Activity activity) {
      return new LoginDialog(activity, LoginType.NORMAL);
   }

   public static LoginDialogBase createRegisterLogin(Activity activity) {
      return new LoginDialog(activity, LoginType.REGISTER);
   }
}
