/* Stand-in for Shanyan (chuanglan) one-key login SDK's InitListener: the result callback (code, result). */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
