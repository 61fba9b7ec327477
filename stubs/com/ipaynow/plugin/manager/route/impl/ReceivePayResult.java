/*
 * Stand-in for ipaynow's ReceivePayResult (com.ipaynow.plugin), outside code that no registry serves:
 * the receiver IpaynowPlugin calls with the result of pay().
 */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams responseParams);
}
