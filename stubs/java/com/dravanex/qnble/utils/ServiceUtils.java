package com.dravanex.qnble.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * whether one of this app's services runs.
 */
public class ServiceUtils {

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
