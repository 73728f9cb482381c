package com.dravanex.qnble.utils;

import android.util.Log;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * its logging. log and companyLog print only while logging is on; error and logAndWrite always
 * print, logAndWrite at warning level so that it stays in the device log.
 */
public class QNLogUtils {

    private static final String TAG = "QNBle";
    private static boolean logEnable = true;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void log(String... msgs) {
        if (logEnable) {
            Log.d(TAG, join(msgs));
        }
    }

    public static void companyLog(String... msgs) {
        if (logEnable) {
            Log.v(TAG, join(msgs));
        }
    }

    public static void error(String... msgs) {
        Log.e(TAG, join(msgs));
    }

    public static void logAndWrite(String... msgs) {
        Log.w(TAG, join(msgs));
    }

    /**
     * "12 0F FF" style; an empty string for null.
     */
    public static String byte2hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static String join(String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg);
        }
        return sb.toString();
    }
}
