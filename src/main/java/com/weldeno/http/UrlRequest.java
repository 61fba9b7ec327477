/*
 * Builds a request for the given URL and, on top of the superclass defaults, immediately adds
 * session, user and source-id fields, the server id when game info has one, the access token and
 * the login state.
 */
package com.weldeno.http;

import android.text.TextUtils;

import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.game.GameInfo;

/**
 * 基础 URL 请求模型，自动填充常用参数（token、服务器信息等）。
 */
public class UrlRequest extends HttpRequest2 {

    /**
     * 构造函数。
     *
     * @param url 请求地址
     */
    public UrlRequest(String url) {
        setUrl(url);
        addSessionParams();
        addUserParams();
        addOptionalParams(true, false);
        GameInfo deviceInfo = SessionStore.getInstance().getDeviceInfo();
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.serverId)) {
            putParam("", deviceInfo.serverId);
        }
        putParam("", SessionStore.getInstance().getAccessToken());
        putParam("", SessionState.getInstance().getLoginState());
    }
}
