/*
 * Thin entry point forwarding initSDK to IxdeVelSdk's no-argument vendor initialization.
 */
package com.ixdevel.mwsdk;

public class IxdeVelInit  {

    public void initSDK() {
        /** 初始化外部SDK */
        IxdeVelSdk.getInstance().initSDK();
    }

}
