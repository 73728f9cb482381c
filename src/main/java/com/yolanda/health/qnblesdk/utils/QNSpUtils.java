/*
 * Thin wrapper over a private SharedPreferences file named qn_sdk that reads and writes long
 * values.
 */
package com.yolanda.health.qnblesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 自己的 SharedPreferences
 */
public class QNSpUtils {

    private final SharedPreferences sp;

    private QNSpUtils(Context context) {
        sp = context.getSharedPreferences("qn_sdk", Context.MODE_PRIVATE);
    }

    public static QNSpUtils initInstance(Context context) {
        // The application context is used so the wrapper never holds an Activity; each call
        // creates a new wrapper over the same file.
        return new QNSpUtils(context.getApplicationContext());
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply saves in the background, yet a getLong on the same file sees the new value at
        // once.
        sp.edit().putLong(key, value).apply();
    }
}
