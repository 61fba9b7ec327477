/*
 * Sends registration requests: a quick register that returns the new account name, and two
 * asynchronous invite-code registrations. Each invite method reads a prefixed code from a
 * SessionState slot and strips the prefix. It then sends the code with common params and a
 * signature, and on success clears the slot. After that, a later call only logs a warning and
 * sends nothing, while a failure keeps the code. A private helper empties the clipboard when it
 * holds invite-code text.
 */
package com.weldeno.moduel.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.http.HttpResponse;
import com.weldeno.util.ResponseParser;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

public class RegisterRequestApi {
   private static final String TAG = "LoginRequestApi";

   /**
    * Calls HttpClient2.execute, which returns the response directly to this thread; the result is
    * null when the request fails or has no JSON data, otherwise the name ResponseParser extracts.
    */
   public static String fastRegister() {
      HttpRequest2 requestParam = new HttpRequest2();
      requestParam.setPath("register/fastReg");
      requestParam.addCommonParams();
      requestParam.addSignature();
      HttpResponse responseData = HttpClient2.execute(requestParam);
      if(responseData.isSuccess()) {
         JSONObject data = (JSONObject)responseData.data;
         if(data != null) {
            return ResponseParser.getAccountName(data);
         }
      }

      return null;
   }

   public static void registerWithInviteCode(Context context) {
      // The invite code is stored in the session's server-name slot.
      String inviteCode = SessionState.getInstance().getServerName();
      if(TextUtils.isEmpty(inviteCode)) {
         Logger2.logWarn("inviteRegister null");
      } else if(!inviteCode.startsWith("ch_invite_code")) {
         Logger2.logWarn("inviteRegister clip invide", new Object[]{inviteCode});
      } else {
         // replace removes every occurrence of the prefix text, not just the leading one.
         inviteCode = inviteCode.replace("ch_invite_code:", "");
         HttpRequest2 requestParam = new HttpRequest2();
         requestParam.setPath("sdk/inviteRegister");
         requestParam.setPost();
         requestParam.addCommonParams();
         requestParam.addSignature();
         requestParam.addParam("invite_code", inviteCode);
         HttpClient2.executeAsync(requestParam, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
               // Clearing the slot on success makes the next call take the empty branch above.
               SessionState.getInstance().setServerName((String)null);
               Logger2.logInfo("inviteRegister success");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
               Logger2.logWarn("inviteRegister", new Object[]{msg});
            }
         });
      }
   }

   public static void registerWithWzInviteCode(Context context) {
      // The wz invite code is stored in the session's role-id slot under its own prefix.
      String inviteCode = SessionState.getInstance().getRoleId();
      if(TextUtils.isEmpty(inviteCode)) {
         Logger2.logWarn("inviteRegister2 null");
      } else if(!inviteCode.startsWith("ch_invite_wz_code")) {
         Logger2.logWarn("inviteRegister2 clip invide", new Object[]{inviteCode});
      } else {
         inviteCode = inviteCode.replace("ch_invite_wz_code:", "");
         HttpRequest2 requestParam = new HttpRequest2();
         // Unlike the other invite request, this one targets a full URL rather than a path and
         // also sends the stored access token as "un" before signing.
         requestParam.setUrl("https://wap.sdk-host.example/wz/inviteRegister");
         requestParam.setPost();
         requestParam.addCommonParams();
         requestParam.addParam("un", SessionStore.getInstance().getAccessToken());
         requestParam.addSignature();
         requestParam.addParam("invite_code", inviteCode);
         HttpClient2.executeAsync(requestParam, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
               // Clears the role-id slot so the code is not posted again by a later call.
               SessionState.getInstance().setRoleId((String)null);
               Logger2.logInfo("inviteRegister2 success");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
               Logger2.logWarn("inviteRegister2", new Object[]{msg});
            }
         });
      }
   }

   /**
    * Every clip item is checked; any non-empty text starting with "ch_invite_code" replaces the
    * primary clip with an empty plain-text clip. Text starting with "ch_invite_wz_code" does not
    * match this prefix.
    */
   private static void clearInviteClipboard(Context context) {
      ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService("clipboard");
      ClipData data = clipboardManager.getPrimaryClip();
      if(data != null && data.getItemCount() != 0) {
         for(int i = 0; i < data.getItemCount(); ++i) {
            CharSequence text = data.getItemAt(i).getText();
            if(text != null) {
               String content = text.toString();
               if(!TextUtils.isEmpty(content) && content.startsWith("ch_invite_code")) {
                  Logger2.logWarn("清空剪切板");
                  clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", ""));
               }
            }
         }
      }

   }
}
