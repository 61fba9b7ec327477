/*
 * Stand-in for the mini-program billing call com.privatra.pay.activity.PayPlugin.unifiedH5Pay (outside code that
 * no registry serves). It opens the billing screen for a result (MiniProgramPayStandInActivity), which takes no
 * money and hands back the extra resultCode=notpay ("not paid"); only a test's own call (setResultCodeForTest)
 * makes it hand back another one, e.g. success.
 */
package com.privatra.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.privatra.pay.bean.RequestMsg;

public class PayPlugin {

    /** The request code the billing screen answers to. */
    public static final int REQUEST_CODE = 0x1234;

    static volatile String testResultCode;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, MiniProgramPayStandInActivity.class);
        intent.putExtra("token_id", msg.getTokenId());
        intent.putExtra("trade_type", msg.getTradeType());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Tests only: the resultCode the next billing screens hand back; null = notpay. */
    public static void setResultCodeForTest(String resultCode) {
        testResultCode = resultCode;
    }

    static String answerFor(String tokenId) {
        if (TextUtils.isEmpty(tokenId)) {
            return "fail";
        }
        return testResultCode != null ? testResultCode : "notpay";
    }
}
