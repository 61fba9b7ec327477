/* Stand-in for Shanyan (chuanglan) one-key login SDK's GetPhoneInfoListener: the result callback (code, result). */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
