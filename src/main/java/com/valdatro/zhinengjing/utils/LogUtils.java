/*
 * Gives one shared LogUtils whose debug, info, error and warn methods write to Android's Log under
 * the fixed tag "TAG". All four are gated by the DEBUG switch.
 */
package com.valdatro.zhinengjing.utils;

import android.util.Log;

/**
 * 描述：全局打印日志的输出
 */
public class LogUtils {
    //================================================
    //===============日志输出的总开关==================
    //================================================
    public static final boolean DEBUG = true;
    //================================================
    //===============日志输出默认的TAG==================
    //================================================
    /**
     * 默认日志的TAG
     */
    public final static String TAG = "TAG";
    // LogUtils类的单例变量
    private static LogUtils sLogUtil = null;

    //构造方法私有化
    private LogUtils() {
    }

    /**
     * 获取LogUtils的单例变量
     * @return
     */
    public static LogUtils getInstance() {
        // The instance is created lazily, with a second null check inside the class lock, so two
        // threads arriving at once cannot both construct one; after creation the lock is skipped.
        if (sLogUtil == null) {
            synchronized (LogUtils.class) {
                if (sLogUtil == null) {
                    sLogUtil = new LogUtils();
                }
            }
        }
        return sLogUtil;
    }

    /**
     * 默认Tag,Debug信息日志
     * @param msg
     */
    public void debug(String msg) {
        // With DEBUG set to false, this method, like the other three, logs nothing.
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 默认Tag,Info信息日志
     * @param msg
     */
    public void info(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * 默认Tag,异常日志
     * @param msg
     */
    public void error(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * 默认Tag,warn日志
     * @param msg
     */
    public void warn(String msg) {
        if (DEBUG)
            Log.w(TAG, msg);
    }
}
