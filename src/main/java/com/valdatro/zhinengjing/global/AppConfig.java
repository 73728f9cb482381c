/*
 * Reads the version name and code of the installed package through MyApplication's context.
 * APP_VERSION is read once, when the class initializes, so MyApplication.getContext() must already
 * return a context by then; getVersionCode queries the package manager again on each call.
 */
package com.valdatro.zhinengjing.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用的版本信息，从已安装的包读取
 */
public class AppConfig {

    /**
     * 版本名
     */
    public static String APP_VERSION = getPackageInfo().versionName;

    /**
     * 版本号
     */
    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = MyApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 自己的包总是已安装
            throw new IllegalStateException(e);
        }
    }
}
