/*
 * Payment plugin contract, tagged as plugin type 2, that pays with a PayParams.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.PayParams;

public interface IPay extends IPlugin {
    int PLUGIN_TYPE = 2;

    void pay(PayParams payParams);
}
