package com.weldeno.moduel.login2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;

import com.weldeno.cache.ProductInfo;
import com.weldeno.core.SessionState;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.util.CryptoUtil;
import com.weldeno.util.DeviceInfo;
import com.weldeno.util.Logger2;

import java.util.List;

/**
 * Logs in by sending an SMS carrying an encoded text, then asking the server to register with that
 * same text.
 */
public class SmsLoginRequest extends BaseLoginRequest {

    private static final String TAG = "SmsLoginRequest";
    private static final String ACTION_SMS_SENT = "send_msg_intent_action";
    private static final int MSG_CHECK_TIMEOUT = 123;
    private static final int MSG_LOGIN_DELAY = 124;
    private static final int MSG_RETRY = 125;
    private String messageText;
    private SendSmsReceiver sentReceiver;
    private PendingIntent sentIntent;
    Handler handler;
    boolean messageChecked;
    private int retryCount;
    private boolean cancelled;

    public SmsLoginRequest(LoginCallback callback) {
        super(callback);
        init();
    }

    private void init() {
        messageText = buildMessageText();
        Intent intent = new Intent(ACTION_SMS_SENT);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with this request code, so only
        // this request's send results arrive.
        sentIntent = PendingIntent.getBroadcast(activity, 10086, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        sentReceiver = new SendSmsReceiver(this);
        handler = new SendSmsHandler(this);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void execute() {
        showLoadingDialog();

        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 on, the receiver is registered as not exported, so other apps cannot
            // post this sent-result action to it.
            activity.registerReceiver(sentReceiver, new IntentFilter(ACTION_SMS_SENT), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(sentReceiver, new IntentFilter(ACTION_SMS_SENT));
        }
        SmsManager smsManager = SmsManager.getDefault();
        // Long text is split into several SMS parts; each part uses the same sentIntent, so one
        // result may arrive per part.
        List<String> texts = smsManager.divideMessage(messageText);
        try {
            Logger2.log(TAG, "sendTextMessage before: hasSmsPermission", DeviceInfo.hasSmsPermission(activity));
            for (String messageText : texts) {
                smsManager.sendTextMessage(SessionState.getInstance().getNickName(), null, messageText, sentIntent, null);
            }
            Logger2.log(TAG, "sendTextMessage after: hasSmsPermission", DeviceInfo.hasSmsPermission(activity));

            // fail if no send result arrives within ten seconds
            handler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, 10000);
        } catch (Exception e) {
            Logger2.log(e, TAG);
            BuryHelper.appendLog("SmsLoginRequest login exception");
            failSmsRegister();
        }
    }

    final void requestLogin() {
        // The cancel flag is checked only here; cancelling after the HTTP call has started does
        // not stop it.
        if (!cancelled) {
            BuryHelper.appendLog("SmsLoginRequest loginRequest");
            HttpRequest2 params = new HttpRequest2();
            params.setPath("register/msgFastReg");
            params.addDeviceParams();
            params.addAppParams();
            params.addChannelParams();
            params.addSignParams();
            params.setFlags(true, false);
            params.put("ut", 2);
            // The server gets the same text the SMS carried.
            params.put("mt", messageText);
            HttpClient2.request(params, this);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        Logger2.log(TAG, "request result failed:code retryCount",
                errorCode, retryCount);
        // code 302 is retried up to twice
        if (errorCode == 302 && retryCount < 2) {
            retryCount++;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_RETRY, 3000);
                return;
            }
        }
        BuryHelper.appendLog("SmsLoginRequest failed_"+errorMessage);
        finishWithError(errorMessage);
    }

    @Override
    protected void handleResult(AccountInfo2 accountInfo) {
        Logger2.log(TAG, "handleLoginResult");
        // An existing account only has its token refreshed; its stored password is kept.
        ProductInfo product = findAccount(accountInfo.username);
        if (product == null) {
            product = new ProductInfo();
            product.productCode = accountInfo.username;
            product.productName = accountInfo.password;
            product.productDesc = accountInfo.autoToken;
            storeAccount(product);
        } else {
            product.productDesc = accountInfo.autoToken;
            updateAccount(product);
        }
    }

    public void destroy() {
        Logger2.log(TAG, "destroy");
        try {
            if (sentReceiver != null) {
                activity.unregisterReceiver(sentReceiver);
            }
        } catch (Exception e) {
            Logger2.log(e, TAG, "destroy");
        }
        if (handler != null) {
            handler = null;
        }
    }

    private String buildMessageText() {
        // The timestamp makes the text different on every request.
        String userName = SessionState.getInstance().getUserName() + System.currentTimeMillis();
        return CryptoUtil.encode(userName);
    }

    private void finishWithError(String errorMessage) {
        // Unregister the receiver before reporting failure.
        destroy();
        super.onFailure(0, errorMessage);
    }

    final void failSmsRegister() {
        finishWithError("短信注册失败,请使用其他方式注册登");
    }
}
