package com.privatra.pay.thread;

import org.json.JSONObject;

/**
 * 网络请求结果: resultCode 0 成功, -1 网络不可用, -2 返回数据无法解析, -3 服务连接失败, -4 连接超时, 其余为 HTTP 状态码
 */
public class RequestResult {
    public static final int RESULT_OK = 0;

    public JSONObject data;
    public int resultCode;

    public boolean hasError() {
        return resultCode != RESULT_OK;
    }
}
