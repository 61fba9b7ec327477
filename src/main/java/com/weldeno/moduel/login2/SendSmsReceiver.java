/*
 * Receives the SMS-sent broadcast and settles its result once, racing the handler's timeout
 * message through the shared messageChecked flag.
 */
package com.weldeno.moduel.login2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.util.Logger2;

class SendSmsReceiver extends BroadcastReceiver {

    final SmsLoginRequest request;

    SendSmsReceiver(SmsLoginRequest checkSmsRequestModule) {
        request = checkSmsRequestModule;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("send_msg_intent_action".equals(action)) {
                Logger2.log("SmsLoginRequest", "SendSmsReceiver onReceive: checkMsgState", request.messageChecked);
                // Cancels the pending timeout so it cannot report failure after a real result has
                // arrived.
                request.handler.removeMessages(123);
                // If the timeout already fired and failed the registration, this result is
                // dropped.
                if (!request.messageChecked) {
                    request.messageChecked = true;
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Logger2.log("SmsLoginRequest", "SendSmsReceiver onReceive: ok");
                            BuryHelper.appendLog("SmsLoginRequest Activity.RESULT_OK");
                            // On success, login is requested 3000 ms later through message 124 on
                            // the handler.
                            request.handler.sendEmptyMessageDelayed(124, 3000);
                            break;
                        // Any result code other than RESULT_OK fails the registration.
                        default:
                            Logger2.log("SmsLoginRequest", "SendSmsReceiver onReceive: fail");
                            BuryHelper.appendLog("SmsLoginRequest Activity.RESULT_ERROR");
                            request.failSmsRegister();
                            break;
                    }
                }
            }
        }
    }
}
