/* Stand-in for Shanyan (chuanglan) one-key login SDK's OneKeyLoginListener: the result callback (code, result). */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
