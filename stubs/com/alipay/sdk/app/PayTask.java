/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), outside code that no registry serves.
 * It takes no money: pay() answers "not paid" (resultStatus 6001, the user left the sheet) in Alipay's
 * result form resultStatus={..};memo={..};result={..}. Only a test's own call (setResultStatusForTest)
 * makes it answer another status, e.g. 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** Blocking call (run off the main thread, as the callers do); returns the raw result string. */
    public String pay(String orderInfo, boolean showPayLoading) {
        String status;
        String memo;
        if (TextUtils.isEmpty(orderInfo)) {
            status = "4000";
            memo = "订单信息为空";
        } else if (testResultStatus != null) {
            status = testResultStatus;
            memo = "";
        } else {
            status = "6001";
            memo = "用户中途取消";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }

    /** Tests only: the status the following pay() calls answer; null = not paid again. */
    public static void setResultStatusForTest(String status) {
        testResultStatus = status;
    }
}
