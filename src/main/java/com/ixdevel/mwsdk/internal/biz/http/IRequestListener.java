/*
 * Receives an asynchronous request's outcome: either the decoded payload or a failure code and
 * message.
 */
package com.ixdevel.mwsdk.internal.biz.http;

public interface IRequestListener<Result> {
    void success(Result data);

    void failed(int code, String msg);
}
