package com.weldeno.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SDK 与服务端之间的编码、摘要与加解密。
 *
 * <ul>
 *   <li>{@link #encode}/{@link #decode}：请求参数（JSON）与回传地址的传输编码，URL 安全的 Base64（UTF-8，无换行）</li>
 *   <li>{@link #digest}：签名摘要，MD5 十六进制</li>
 *   <li>{@link #encrypt}/{@link #decrypt}：敏感字段（如游客账号的真实密码、直播 token），AES 后再 Base64</li>
 * </ul>
 */
public class CryptoUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;
    /** AES 密钥：由 SDK 名派生的 16 字节。 */
    private static final byte[] AES_KEY = md5Bytes("com.weldeno.sdk");

    private CryptoUtil() {
    }

    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        return Base64.encodeToString(plain.getBytes(UTF8), BASE64_FLAGS);
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, BASE64_FLAGS), UTF8);
        } catch (IllegalArgumentException e) {
            Logger2.logException(e, "CryptoUtil", "decode");
            return encoded;
        }
    }

    public static String digest(String text) {
        byte[] bytes = md5Bytes(text == null ? "" : text);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), BASE64_FLAGS);
        } catch (Exception e) {
            Logger2.logException(e, "CryptoUtil", "encrypt");
            return null;
        }
    }

    public static String decrypt(String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return encrypted;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return new String(cipher.doFinal(Base64.decode(encrypted, BASE64_FLAGS)), UTF8);
        } catch (Exception e) {
            Logger2.logException(e, "CryptoUtil", "decrypt");
            return null;
        }
    }

    private static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
