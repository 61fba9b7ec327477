/*
 * Stand-in for the mini-program billing screen that PayPlugin.unifiedH5Pay opens (outside code that no registry
 * serves): it takes no money and finishes at once with the result extra resultCode (notpay = not paid).
 */
package com.privatra.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MiniProgramPayStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("resultCode", PayPlugin.answerFor(getIntent().getStringExtra("token_id")));
        setResult(RESULT_OK, data);
        finish();
    }
}
