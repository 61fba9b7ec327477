/* Stand-in for Shanyan (chuanglan) one-key login SDK's OpenLoginAuthListener: the result callback (code, result). */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
