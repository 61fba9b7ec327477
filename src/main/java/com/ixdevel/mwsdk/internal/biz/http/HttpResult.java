/*
 * Holds one synchronous request's outcome: a status code, a message and a typed payload, counted
 * as successful only when the code is 200.
 */
package com.ixdevel.mwsdk.internal.biz.http;

public class HttpResult<Result> {

    public int code;
    public String msg;
    public Result data;


    @Override
    public String toString() {
        return " RequestSyncResult: code_" + code
                + ", msg_" + msg
                + ", obj_" + data;
    }

    public boolean isSuccess() {
        return code == 200;
    }

}
