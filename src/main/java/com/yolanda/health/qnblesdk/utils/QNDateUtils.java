/*
 * Date helpers for user ages: whole-year age from a birthday via BleUser, a yyyy-MM-dd string, and
 * the date a given number of years back from now.
 */
package com.yolanda.health.qnblesdk.utils;

import com.dravanex.scale.model.BleUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QNDateUtils {

    /**
     * 周岁；生日在将来时为负数
     */
    public static int calcAge(Date birthday) {
        return BleUser.calcAge(birthday);
    }

    public static String getDateStr(Date date) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe; a
        // null date gives an empty string.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * 今天往前推 age 年
     */
    public static Date getDateByAge(int age) {
        Calendar calendar = Calendar.getInstance();
        // The current time of day is kept; age 0 returns now and a negative age returns a future
        // date.
        calendar.add(Calendar.YEAR, -age);
        return calendar.getTime();
    }
}
