/*
 * Builds a signing string from request parameters and hashes it with MD5 into lowercase hex.
 */
package com.valdatro.zhinengjing.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MD5Utils {

    /**
     * 请求签名：除 sign 和空值（null）以外的参数按键名排序，以 key=value 用 & 连接，取 UTF-8 字节的 MD5，
     * 32 位小写十六进制。不修改传入的 map。
     */
    public static String sign(Map<String, String> params) throws NoSuchAlgorithmException {
        StringBuilder builder = new StringBuilder();
        // TreeMap orders keys by case-sensitive String order, so "B" comes before "a"; e.g. {b=2,
        // a=1, sign=x} becomes "a=1&b=2". Empty values are kept as "k=", and a null key makes this
        // copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(builder.toString());
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0 to 255, so a negative byte such as -1 prints
            // as the two digits ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
