/*
 * Stand-in for UnionPay's UPPayAssistEx (com.unionpay), outside code that no registry serves.
 * startPay opens the payment screen for a result (UPPayStandInActivity); the screen takes no money and
 * hands back the extra pay_result=cancel ("not paid"), unless a test's own call (setPayResultForTest) set another one.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class UPPayAssistEx {

    /** The request code the payment screen answers to. */
    public static final int REQUEST_CODE = 10;

    static volatile String testPayResult;

    /**
     * @param tn   the trade number the back end issued for this order
     * @param mode "00" production, "01" test
     */
    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, UPPayStandInActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Tests only: the pay_result the next payment screens hand back ("success", "fail"); null = cancel. */
    public static void setPayResultForTest(String payResult) {
        testPayResult = payResult;
    }

    static String answerFor(String tn) {
        if (TextUtils.isEmpty(tn)) {
            return "fail";
        }
        return testPayResult != null ? testPayResult : "cancel";
    }
}
