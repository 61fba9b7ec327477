/*
 * Provides Base64 encoding and an MD5 digest written as uppercase hexadecimal. digestHex turns the
 * 16-byte digest into 32 characters through toHex and returns an empty string if hashing throws.
 */
package com.ixdevel.mwsdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

public class HashUtils {
    private static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
            'B', 'C', 'D', 'E', 'F'};

    public static String base64Encode(String data) {
        if (TextUtils.isEmpty(data)) {
            // Null or empty input yields null rather than an encoded empty string.
            return null;
        }
        // NO_WRAP keeps the output on one line without line breaks, and getBytes uses the platform
        // default charset.
        return new String(Base64.encode(data.getBytes(), Base64.NO_WRAP));
    }

    public static String hash(String str) {
        return digestHex(str);
    }

    public static String digestHex(String str) {
        String result;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(str.getBytes());
            result = toHex(messagedigest.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "";
        }
        return result;
    }

    private static String toHex(byte bytes[]) {
        StringBuilder stringbuilder = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first, e.g. byte 0xA7 gives 'A' then '7'; masking before the
            // shift keeps negative bytes from sign-extending.
            stringbuilder.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            stringbuilder.append(HEX_DIGITS[bytes[i] & 0xf]);
        }

        return stringbuilder.toString();
    }
}
