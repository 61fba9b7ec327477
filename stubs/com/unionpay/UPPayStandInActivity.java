/*
 * Stand-in for UnionPay's payment screen (outside code that no registry serves), opened by UPPayAssistEx.startPay:
 * it takes no money and finishes at once with the result extra pay_result (cancel = not paid).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.answerFor(getIntent().getStringExtra("tn")));
        setResult(RESULT_OK, data);
        finish();
    }
}
