/*
 * Runs a Runnable on the main thread through one Handler bound to the main looper.
 */
package com.valdatro.zhinengjing.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行：已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the task finishes before this call returns; from other threads it
            // runs later, in queue order.
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
