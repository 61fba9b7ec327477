package com.velretia.sdk.support;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 请求头 token: base64(token + salt)
 */
public class HeaderTokenEncoder {

    public static String encode(String token, String salt) {
        if (token == null || token.isEmpty()) {
            return "";
        }
        String plain = token + (salt == null ? "" : salt);
        return Base64.encodeToString(plain.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
