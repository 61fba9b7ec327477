package com.velretia.sdk.support;

import com.velretia.sdk.upload.event.api.UploadResult;

import org.json.JSONObject;

/**
 * 解析上报接口的返回 {"code":0,"message":"..."}
 */
public class ResponseParser {

    public static UploadResult parse(String content) {
        UploadResult result = new UploadResult();
        if (content == null || content.isEmpty()) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(content);
            result.code = json.optInt("code", -1);
            result.message = json.optString("message", json.optString("msg"));
        } catch (Exception e) {
            result.message = content;
        }
        return result;
    }
}
