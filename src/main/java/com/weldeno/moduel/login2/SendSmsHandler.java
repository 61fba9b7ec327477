/*
 * Handles the timed messages of an SMS login on behalf of the request that owns it. The
 * messageChecked flag is shared with SendSmsReceiver: whichever side sets it first settles the
 * send result, so the failure path runs once at most.
 */
package com.weldeno.moduel.login2;

import android.os.Handler;
import android.os.Message;

import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.util.Logger2;

class SendSmsHandler extends Handler {

    final SmsLoginRequest request;

    SendSmsHandler(SmsLoginRequest checkSmsRequestModule) {
        request = checkSmsRequestModule;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger2.log("SmsLoginRequest", "SendSmsHandler handleMessage: checkMsgState msg.what", request.messageChecked, msg.what);
        // 123: send timeout, 124: delayed login, 125: retry
        if (msg.what == 123) {
            if (!request.messageChecked) {
                request.messageChecked = true;
                BuryHelper.appendLog("SmsLoginRequest CHECK_MSG_DELAY_CODE");
                request.failSmsRegister();
            }
        } else if (msg.what == 124 || msg.what == 125) {
            request.requestLogin();
        }
    }
}
