/*
 * Holds a null-or-empty string test and a click debounce whose last-click time is one static value
 * shared by all callers.
 */
package com.valdatro.zhinengjing.utils;

public class StringUtils {

    /**
     * 两次点击间隔小于这个时间（毫秒）算作重复点击
     */
    private static final long DOUBLE_CLICK_TIME = 500;
    private static long sLastClickTime;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 全局防重复点击：距离上一次有效点击不到 500 毫秒时返回 true
     */
    public static synchronized boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        // A negative gap, from a clock set backwards, counts as a new click. Clicks at 1000, 1300
        // and 1600 ms: the second returns true and is not recorded, so the third, 600 ms after
        // 1000, returns false.
        if (time - sLastClickTime >= 0 && time - sLastClickTime < DOUBLE_CLICK_TIME) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }
}
