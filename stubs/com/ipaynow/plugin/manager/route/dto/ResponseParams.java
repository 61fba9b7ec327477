/*
 * Stand-in for ipaynow's ResponseParams (com.ipaynow.plugin), outside code that no registry serves:
 * the result the plug-in hands to ReceivePayResult (respCode 00 paid, 01 failed, 02 cancelled, 03 unknown).
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
