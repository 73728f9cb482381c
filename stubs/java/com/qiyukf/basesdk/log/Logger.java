package com.qiyukf.basesdk.log;

import android.util.Log;

/**
 * Stands for the Qiyu customer-service SDK's Logger (stand-in, not the SDK): error lines to the
 * Android log.
 */
public final class Logger {

    private static final String TAG = "Unicorn";

    private Logger() {
    }

    public static void error(String message, String detail, Throwable e) {
        Log.e(TAG, message + " " + detail, e);
    }
}
