/*
 * Converts between bytes and unsigned ints, splits a byte array into chunks, and writes the low
 * bytes of a long high byte first; every method is static and keeps no state.
 */
package com.dravanex.scale.utils;

import java.util.ArrayList;

/**
 * 字节转换
 */
public class ConvertUtils {

    /**
     * 两个字节组成的无符号数，高字节在前
     */
    public static int bytes2Int(byte high, byte low) {
        // Masking with 0xFF stops sign extension, so high 0x01 and low 0xB9 give 256 + 185 = 441.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int byte2Int(byte b) {
        return b & 0xFF;
    }

    public static int[] bytes2Ints(byte[] bytes) {
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = bytes[i] & 0xFF;
        }
        return values;
    }

    /**
     * 按 firstLength 切出第一段，其余每 length 个字节一段，最后一段可以更短
     */
    public static ArrayList<byte[]> splitArray(byte[] bytes, int firstLength, int length) {
        ArrayList<byte[]> parts = new ArrayList<>();
        int start = 0;
        int size = firstLength;
        // Empty input gives an empty list; 10 bytes with firstLength 3 and length 4 split into
        // parts of 3, 4 and 3 bytes.
        while (start < bytes.length) {
            int end = Math.min(start + size, bytes.length);
            byte[] part = new byte[end - start];
            System.arraycopy(bytes, start, part, 0, part.length);
            parts.add(part);
            start = end;
            size = length;
        }
        return parts;
    }

    /**
     * value 的低 count 个字节，高字节在前
     */
    public static byte[] long2Bytes(long value, int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            // The byte written at count - 1 - i takes bits 8i and up, so value 0x1234 with count 3
            // gives 00 12 34.
            bytes[count - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
