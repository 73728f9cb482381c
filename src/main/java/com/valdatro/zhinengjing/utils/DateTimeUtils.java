/*
 * Wraps SimpleDateFormat with the default locale and time zone, creating a new formatter on every
 * call so that no formatter is shared between calls. The day helpers use the yyyy-MM-dd pattern;
 * parse failures become null or 0 instead of exceptions.
 */
package com.valdatro.zhinengjing.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化和解析，都按本地时区
 */
public class DateTimeUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String formatDateTime(long mills, String pattern) {
        return formatDateTime(new Date(mills), pattern);
    }

    public static String formatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Gives the same result as formatDateTime(long, String).
     */
    public static String formatDateByMill(long mills, String pattern) {
        return formatDateTime(mills, pattern);
    }

    /**
     * 上次测量时间，如 2019-03-05 08:30
     */
    public static String formatDateTime1(long mills) {
        return formatDateTime(mills, "yyyy-MM-dd HH:mm");
    }

    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String date, String pattern) {
        try {
            // The default formatter is lenient and parses from the start of the string, ignoring
            // trailing text, so "2019-3-5 extra" with yyyy-MM-dd still parses.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 日期文字转毫秒时间戳，月和日可以不补零；解析失败返回 0
     */
    public static long getTimeStamp(String date, String pattern) {
        Date result = parseDate(date, pattern);
        // A failed parse and the instant 0 both return 0, so callers cannot tell them apart.
        return result == null ? 0 : result.getTime();
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getNowDay() {
        return getAddDay(0);
    }

    /**
     * 今天加上 days 天（可为负），yyyy-MM-dd
     */
    public static String getAddDay(int days) {
        Calendar calendar = Calendar.getInstance();
        // add carries over into the month and year, so adding 1 on the last day of a month gives
        // the first day of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDateTime(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * yyyy-MM-dd 转为当天零点的毫秒时间戳
     */
    public static long dateToStamp(String date) {
        return getTimeStamp(date, DAY_PATTERN);
    }
}
