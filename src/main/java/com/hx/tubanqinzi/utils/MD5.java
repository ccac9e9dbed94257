/*
 * Turns strings into lowercase MD5 hex digests. getApi builds the three request-signing values by
 * hashing the concatenated account, key, timestamp and extra string through getMD5.
 */
package com.hx.tubanqinzi.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密及接口签名
 */
public class MD5 {

    /**
     * 字符串的 MD5（UTF-8 字节，32 位小写十六进制）
     */
    public static String getMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte yields two hex digits, high nibble first. Masking with 0xf drops sign
                // extension, so byte -1 gives "ff" and the output is always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions become unchecked ones, because every Java platform must
            // provide MD5 and UTF-8.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 接口请求头：[0] apia 手机号，[1] apib 时间戳（秒），
     * [2] apitoken = MD5(手机号 + 密钥 + 时间戳 + 附加串)。未登录时手机号和密钥为空串
     */
    public static String[] getApi(String phone, String password, String extra) {
        String account = phone == null ? "" : phone;
        // The timestamp is in seconds: 1500000000123 ms becomes "1500000000".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Null arguments count as empty strings, so a token is produced even with no user logged
        // in.
        String token = getMD5(account + (password == null ? "" : password) + timestamp + (extra == null ? "" : extra));
        return new String[]{account, timestamp, token};
    }
}
