package com.dravanex.qnble.blemanage.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * reports a failed check of the library's state as a local broadcast.
 */
public class CheckException {

    public static final String ACTION_CHECK_EXCEPTION = "com.dravanex.ble.ACTION_CHECK_EXCEPTION";
    public static final String EXTRA_CHECK_CODE = "com.dravanex.ble.EXTRA_CHECK_CODE";

    public static void sendCheckException(Context context, int code) {
        Intent intent = new Intent(ACTION_CHECK_EXCEPTION);
        intent.putExtra(EXTRA_CHECK_CODE, code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
