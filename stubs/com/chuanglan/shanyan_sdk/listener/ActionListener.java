/* Stand-in for Shanyan (chuanglan) one-key login SDK's ActionListener: auth page actions (type, status, result). */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int status, String result);
}
