package com.weldeno.http;

/**
 * SDK 网络响应封装。
 *
 * @param <Result> 真正的业务数据类型
 */
public class HttpResponse<Result> {

    /**
     * HTTP 协议状态码或业务码。
     */
    public int code;
    /**
     * 服务端返回的提示信息。
     */
    public String message;
    /**
     * 解析后的数据实体。
     */
    public Result data;

    @Override
    public String toString() {
        return " RequestSyncResult: code_" + code + ", msg_" + message + ", obj_" + data;
    }

    /**
     * 是否请求成功（code 为 200）。
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
