/*
 * Pay adapter that reports support for every CHMethod and forwards each payment unchanged to the
 * IxdeVelSdk singleton.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;

import com.ixdevel.mwsdk.internal.IPay;

public class CHPay implements IPay {
    public CHPay(Activity context) {

    }

    @Override
    public boolean isSupportMethod(CHMethod methodName) {
        return true;
    }

    @Override
    public void pay(PayParams data) {
        IxdeVelSdk.getInstance().pay(data);
    }
}
