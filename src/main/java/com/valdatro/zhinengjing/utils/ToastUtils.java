package com.valdatro.zhinengjing.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @description：Toast 工具
 */
public class ToastUtils {
    private static Toast sToast;
    /**
     * 只显示最后一条Toast信息，Toast不会排队,用于避免重复点击产生的多条重复Toast
     * @param context
     * @param msg
     */
    public static void showToast(final Context context , final String msg) {
        // Posted to the main thread so callers on any thread can toast.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (sToast == null) {
                    // One shared Toast is reused so a new message replaces the shown one instead
                    // of queuing; the application context keeps no activity alive.
                    sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else {
                    sToast.setText(msg);
                    sToast.setDuration(Toast.LENGTH_SHORT);
                }
                sToast.show();
            }
        });
    }

    /**
     * toast显示时间更长
     * @param context
     * @param msg
     */
    public static void showToastLongTime(final Context  context, String msg) {
        // Runs on the calling thread. A Toast that showToast created is set to the long duration.
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        } else {
            sToast.setText(msg);
            sToast.setDuration(Toast.LENGTH_LONG);
        }
        sToast.show();
    }
}
