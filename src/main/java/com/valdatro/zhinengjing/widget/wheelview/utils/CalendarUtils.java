/*
 * Static date helpers built on java.util.Calendar and SimpleDateFormat in the default time zone
 * and locale. They build day-label arrays sized to a month's length, find the Monday and Sunday of
 * a Monday-first week, and turn year/month/day values into millisecond timestamps and timestamps
 * into display strings. getDataBoardReviseTime steps a date by years, months, days or weeks. It
 * keeps a running offset in shared static fields, so each result depends on the calls made before
 * it. yearRange bounds that stepping to ten years either side of the current year and shows a
 * toast when a step goes past it. The methods that take a Calendar move it in place, and
 * getDataBoardReviseTime depends on that.
 */
package com.valdatro.zhinengjing.widget.wheelview.utils;

import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {


    /**
     * The four arrays hold the labels "1" to n for months of 31, 30, 29 and 28 days. The static
     * block only sizes them, and the first getDayMapInCurrentMonth call fills them. They are
     * handed to callers as they are, so a caller that writes into one changes it for every later
     * caller.
     */
    public static String[] thirtyOne;

    public static String[] thirty;

    public static String[] twentyNine;

    public static String[] twentyEight;

    static {

        thirtyOne = new String[31];
        thirty = new String[30];
        twentyNine = new String[29];
        twentyEight = new String[28];
    }

    /**
     * Becomes true after the one fill. While it is false, each call rewrites the same labels.
     */
    public static boolean isInit = false;
    public static String[] getDayMapInCurrentMonth(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

        // Formatting is what moves the format's internal calendar to the given date. Without it,
        // getCalendar would hold the time the format was created, and the month length would be
        // the current month's.
        format.format(date);

        Calendar c = format.getCalendar();

        //获取当前月份最大天数
        int numbers = c.getActualMaximum(Calendar.DATE);


        // The loop runs once over 1 to 31, and each array takes only the indices that fit its
        // length, so the 28-day array stops at "28".
        if (!isInit) {
            for (int i = 1; i <= 31; i++) {
                if (i <= thirty.length) {
                    thirty[i - 1] = "" + i;
                }
                if (i <= twentyNine.length) {
                    twentyNine[i - 1] = "" + i;
                }
                if (i <= twentyEight.length) {
                    twentyEight[i - 1] = "" + i;
                }
                if (i <= thirtyOne.length) {
                    thirtyOne[i - 1] = "" + i;
                }
            }
            isInit = true;
        }

        // The array is picked by matching its length to the month's maximum day. For example,
        // February 2024 gives 29 and returns twentyNine. A length that matches no array gives an
        // empty array.
        return thirtyOne.length == numbers ? thirtyOne : thirty.length == numbers ? thirty : twentyNine.length == numbers ? twentyNine : twentyEight.length == numbers ? twentyEight : new String[0];
    }

    /**
     * 获取当前月份最大天数
     *
     * @param year
     * @param month
     * @return
     */
    public static int getDaysInCurrentMonth(int year, int month) {
        // month is 1-12 and is converted to Calendar's 0-11. The day is set to the 1st, so that
        // today's 29th to 31st cannot roll a shorter month over into the next.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DATE, 1);
        // For example, year 2024 and month 2 set MONTH to 1 and return 29.
        return c.getActualMaximum(Calendar.DATE);
    }

    /**
     * 得到本周周一
     *
     * @return M/d
     */
    public static String getMondayOfThisWeek() {

        SimpleDateFormat df = new SimpleDateFormat("M/d");
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 and mapping Sunday to 7
        // gives Monday=1 through Sunday=7, so Sunday ends the week rather than starting it.
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        // Adding 1 - day_of_week moves back to Monday. Wednesday (3) moves back 2 days, and Sunday
        // (7) moves back 6.
        c.add(Calendar.DATE, -day_of_week + 1);
        return df.format(c.getTime());
    }

    /**
     * The given calendar itself is moved to Monday, and the caller sees that change.
     */
    public static String getMondayOfThisWeek(Calendar c) {

        SimpleDateFormat df = new SimpleDateFormat("M/d");

        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 1);
        return df.format(c.getTime());
    }

    public static Long getMondayOfThisWeekTimeStamp(int year,int month, int day) {

        Calendar c = Calendar.getInstance();

        c.set(Calendar.YEAR, year);
        // Unlike getThisYearMonthTimeStamp, month is used as Calendar's 0-11 value here. The hour,
        // minute, second and millisecond stay at the current clock time.
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 1);
        LogUtils.getInstance().error("当前周一的时间戳-----------------》" + c.getTime().getTime());
        return c.getTime().getTime();
    }


    /**
     * 得到本周周日
     *
     * @return M/d
     */
    public static String getSundayOfThisWeek() {
        SimpleDateFormat df = new SimpleDateFormat("M/d");
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK 中周日为1，减1后为0，按7处理，使周一成为一周的第一天
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        // Adding 7 - day_of_week moves forward to Sunday. Wednesday (3) moves ahead 4 days, and
        // Sunday (7) stays put.
        c.add(Calendar.DATE, -day_of_week + 7);
        return df.format(c.getTime());
    }

    /**
     * @return M/d
     */
    public static String getSundayOfThisWeek(Calendar c) {
        // Moves the given calendar to Sunday in place. getDataBoardReviseTime relies on this.
        SimpleDateFormat df = new SimpleDateFormat("M/d");
        // DAY_OF_WEEK 中周日为1，减1后为0，按7处理，使周一成为一周的第一天
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 7);
        return df.format(c.getTime());
    }

    /**
     * @return 所在周周日的时间戳
     */
    public static Long getSundayOfThisWeekTimeStamp(int year,int month, int day) {
        Calendar c = Calendar.getInstance();

        c.set(Calendar.YEAR, year);
        // Month is Calendar's 0-11 value, as in getMondayOfThisWeekTimeStamp.
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);
        // DAY_OF_WEEK 中周日为1，减1后为0，按7处理，使周一成为一周的第一天
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 7);
        LogUtils.getInstance().error("当前周日的时间戳-----------------》" + c.getTime().getTime());
        return c.getTime().getTime();
    }

    /**
     * 获取所在周周日是当月的第几天
     *
     * @param c 日期，会被移动到所在周的周日
     * @return 周日在月中的日期
     */
    public static int getSundayOfThisWeekForInt(Calendar c) {
        SimpleDateFormat df = new SimpleDateFormat("d");
        // DAY_OF_WEEK 中周日为1，减1后为0，按7处理，使周一成为一周的第一天
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 7);
        // The Sunday is formatted as its unpadded day of month and parsed back, so Sunday 7
        // January gives 7.
        return Integer.valueOf(df.format(c.getTime()));

    }

    /**
     * 获取当前是一年中的第几周，当年1月1日为周日时周数加1
     *
     * @return 当前周数
     */
    public static int getWeek() {
        int week;
        // WEEK_OF_YEAR follows the default locale's week rules. One is added in a year whose 1
        // January is a Sunday.
        if (currentYearIsSunDay()) {
            Calendar c = Calendar.getInstance();
            week = c.get(Calendar.WEEK_OF_YEAR) + 1;
        } else {
            Calendar c = Calendar.getInstance();
            week = c.get(Calendar.WEEK_OF_YEAR);
        }

        return week;
    }

    /**
     * 判断今年1月1日是否为周日
     *
     * @return true: 是周日 false:不是周日
     */
    private static boolean currentYearIsSunDay() {
        Calendar c = Calendar.getInstance();
        // Setting YEAR to its own value leaves the year as it is. Only month and day move to 1
        // January.
        c.set(Calendar.YEAR, c.get(Calendar.YEAR));
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);
        // The Sunday of a Monday-first week stays on day 1 only when 1 January is itself a Sunday.
        // Otherwise it lands on 2 to 7 January; for example, a Monday 1 January gives 7.
        int week = getSundayOfThisWeekForInt(c);
        return week == 1;
    }

    /**
     * 将从0开始的月份转为1-12的文本格式
     *
     * @param month
     * @return
     */
    public static String addZeroPreMonth(int month) {
        // Adds 1 to a 0-11 month without padding, so 0 gives "1" and 8 gives "9".
        return month + 1 + "";
    }

    public static Integer addZeroPreIntMonth(int month) {
        // The same shift as addZeroPreMonth, as an Integer.
        return month + 1;
    }


    /**
     * 获取当前年的起始时间,
     *
     * @param year
     * @return
     */
    public static Long getThisYearTimeStamp(int year) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        // The result is 1 January of the year at the current time of day, not midnight.
        return calendar.getTime().getTime();
    }

    /**
     * 获取当前年月的起始时间,
     *
     * @param month
     * @return
     */
    public static Long getThisYearMonthTimeStamp(int year, int month) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        // Month is 1-12 here. The result is the 1st of the month at the current time of day.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime().getTime();
    }

    /**
     * 获取指定年月日的时间戳,
     *
     * @param month
     * @return
     */
    public static Long getThisYearMonthDayTimeStamp(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        // Month is 1-12. The time of day is the current clock time.
        return calendar.getTime().getTime();
    }

    /**
     * 获取指定年月日零点的时间戳,
     *
     * @param month
     * @return
     */
    public static Long getThisYearMonthDayTimeStampNew(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        // Hour, minute and second are zeroed, but MILLISECOND is not set, so the result keeps the
        // current clock's 0-999 milliseconds. The no-argument overload clears them as well.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 获取今天零点的时间戳,
     *
     * @return
     */
    public static Long getThisYearMonthDayTimeStampNew() {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Clearing milliseconds too makes this exactly local midnight today.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 格式化yyyy MM dd 给yyyy-M-d 为两位数增加0(传入的yyyy-MM-dd)
     *
     * @param date
     * @return
     */
    public static String formatDateAddProZero(String date) {
        StringBuilder formatDate = new StringBuilder();

        // One part is returned unchanged. Two parts pad the month; three or more pad the month and
        // day and drop any extra parts. Example: "2020-3-5" gives "2020-03-05", and "2020-03-05"
        // stays as it is. A part that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        String[] split = date.split("-");
        if (split.length == 1) {
            formatDate.append(date);
        } else if (split.length == 2) {
            formatDate.append(split[0]);
            // The part is parsed before padding, so "3" and "03" both become "03". A value of 10
            // or more keeps its original text.
            if (Integer.valueOf(split[1]) < 10) {
                formatDate.append("-").append("0").append(Integer.valueOf(split[1]));
            } else {
                formatDate.append("-").append(split[1]);
            }
        } else {
            formatDate.append(split[0]);
            if (Integer.valueOf(split[1]) < 10) {
                formatDate.append("-").append("0").append(Integer.valueOf(split[1]));
            } else {
                formatDate.append("-").append(split[1]);
            }
            if (Integer.valueOf(split[2]) < 10) {
                formatDate.append("-").append("0").append(Integer.valueOf(split[2]));
            } else {
                formatDate.append("-").append(split[2]);
            }
        }

        return formatDate.toString();
    }

    /**
     * 返回当前月份的天数
     */
    public static int getAllDayInThisYearMonth(int year, int month) {
        int day = 0;
        // month is Calendar's 0-11 value, so 1 means February.
        int m = month + 1;
        // A year is leap only when it is divisible by 4 and not by 100. For example, 2024 with
        // month 1 gives 29.
        boolean isLong = year % 4 == 0 && year % 100 != 0;
        // Each of the twelve passes computes the same value from m, so the result equals a single
        // pass of the switch.
        for (int i = 1; i <= 12; i++) {
            switch (m) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 2:
                    if (isLong) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
            }
        }
        // A month outside 0-11 matches no case and returns 0.
        return day;
    }

    /**
     * 返回当前年份
     *
     * @return
     */
    public static int getCurrentYear() {

        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取时间戳对应的日期(月中的第几天)
     *
     * @param TimeStamp
     * @return
     */
    public static int getDayInTimeStamp(Long TimeStamp) {
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        tempDate.format(TimeStamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(TimeStamp));
        // The day of month is read in the default time zone from a calendar set to the timestamp.
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getHourMinuteInTimeStamp(Long TimeStamp) {
        SimpleDateFormat tempDate = new SimpleDateFormat("HH:mm");
        // DateFormat.format accepts a Number as epoch milliseconds, so the Long is formatted
        // directly. The same applies to the formatting methods below.
        return tempDate.format(TimeStamp);
    }

    public static String getYearMonthDayInTimeStamp(Long TimeStamp) {
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy/M/d");
        return tempDate.format(TimeStamp);
    }
    public static String getYearMonthDayInTimeStampForDayReport(Long TimeStamp) {
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd");
        return tempDate.format(TimeStamp);
    }

    public static String getYearMonthDayInTimeStampByOrderList(Long TimeStamp) {
        // No separators or padding, so 5 March 2020 gives "202035".
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyyMd");
        return tempDate.format(TimeStamp);
    }

    public static String getMonthDayInTimeStamp(Long TimeStamp) {
        SimpleDateFormat tempDate = new SimpleDateFormat("M/d");
        return tempDate.format(TimeStamp);
    }


    public static int getMonthInTimeStamp(Long TimeStamp) {
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        tempDate.format(TimeStamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(TimeStamp));
        // Calendar months are 0-11, so 1 is added and the result is 1-12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 将时间戳格式化为 yyyy/M/d HH:mm
     *
     * @param TimeStamp
     * @return
     */
    public static String getTimeDotInTimeStamp(Long TimeStamp) {
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy/M/d HH:mm");
        return tempDate.format(TimeStamp);
    }

    public static String getTimeSecondInTimeStamp(Long TimeStamp) {
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
        return tempDate.format(TimeStamp);
    }

    /**
     * 判断是否为一天
     *
     * @param theTimeStamp   时间戳
     * @param otherTimeStamp 另一个时间戳
     * @return
     */
    public static boolean judgeIsSameDayByTwoTimeStamp(Long theTimeStamp, Long otherTimeStamp) {


        String theDate = getYearMonthDayInTimeStamp(theTimeStamp);
        String otherDate = getYearMonthDayInTimeStamp(otherTimeStamp);

        // Two timestamps match when they fall on the same local calendar date, even if they are
        // hours apart. Two times 23 hours apart on different dates do not match.
        return theDate.equals(otherDate);
    }

    /**
     * The time types that getDataBoardReviseTime and yearRange switch on.
     */
    public static final int isYear = 120;
    public static final int isMonth = 121;
    public static final int isDay = 122;
    public static final int isWeek = 123;

    /**
     * Shared state for getDataBoardReviseTime: the type used by the last call. It starts as isDay.
     */
    public static int isCurrentTimeType = isDay;
    /**
     * The running offset, counted in units of isCurrentTimeType, from the base date that the
     * caller passes in.
     */
    public static int num = 0;

    public static String getDataBoardReviseTime(int fieldType, int number, int currentYear, int currentMonth, int currentDay) {

        String time = "";

        /**
         * 类型未修改时进行叠加
         */
        if (isCurrentTimeType == fieldType) {
            // Calls of the same type add up. For example, three isDay calls with number 1 give num
            // 1, 2, 3. A following isMonth call with -1 resets num to -1.
            num += number;
        } else {
            num = number;
        }
        isCurrentTimeType = fieldType;

        Calendar calendar = Calendar.getInstance();

        // -1 keeps today's value for that field. currentMonth is Calendar's 0-11 value.
        if (currentYear != -1)
            calendar.set(Calendar.YEAR, currentYear);
        if (currentMonth != -1)
            calendar.set(Calendar.MONTH, currentMonth);
        if (currentDay != -1)
            calendar.set(Calendar.DATE, currentDay);



        LogUtils.getInstance().error("num :" + num);
        switch (fieldType) {
            case isYear:
                calendar.add(Calendar.YEAR, num);
                // If the stepped date is outside the allowed range, the last step is undone in
                // both num and the calendar. The result stays at the previous offset and yearRange
                // shows a toast.
                if (yearRange(fieldType, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))) {
                    num -= number;
                    calendar.add(Calendar.YEAR, -number);
                }
                time = calendar.get(Calendar.YEAR) + "";
                break;
            case isMonth:
                calendar.add(Calendar.MONTH, num);
                if (yearRange(fieldType, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))) {
                    num -= number;
                    calendar.add(Calendar.MONTH,    - number);
                }
                // Outputs have no zero padding: "2024" for years, "2024/3" for months, "2024/3/5"
                // for days.
                time = calendar.get(Calendar.YEAR) + "/" + addZeroPreMonth(calendar.get(Calendar.MONTH));
                break;
            case isDay:
                calendar.add(Calendar.DATE, num);
                if (yearRange(fieldType, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))) {
                    num -= number;
                    calendar.add(Calendar.DATE, -number);
                }
                time = calendar.get(Calendar.YEAR) + "/" + addZeroPreMonth(calendar.get(Calendar.MONTH)) + "/" + calendar.get(Calendar.DATE);
                break;
            case isWeek:
                calendar.add(Calendar.DATE, num * 7);
                // This call moves calendar to that week's Sunday and returns "M/d". The month part
                // is 1-12, so 1 is taken off before it is passed to yearRange.
                String[] split = getSundayOfThisWeek(calendar).split("/");
                if (yearRange(fieldType, calendar.get(Calendar.YEAR), Integer.valueOf(split[0])-1, Integer.valueOf(split[1]))) {
                    num -= number;
                    calendar.add(Calendar.DATE, -number * 7);
                }
                // The year is read while calendar is on Sunday. getMondayOfThisWeek then moves it
                // back 6 days, and getSundayOfThisWeek forward again, giving for example
                // "2024/3/4-3/10".
                time = calendar.get(Calendar.YEAR) + "/" + getMondayOfThisWeek(calendar) + "-"
                        + getSundayOfThisWeek(calendar);
                break;
        }
        return time;
    }


    /**
     * Returns true, after showing a toast, when the date is too far from the current year for the
     * given type; getDataBoardReviseTime then undoes its last step. Otherwise, and for an unknown
     * type, it returns false. month is 0-11.
     */
    public static boolean yearRange(int currentTimeType, int year, int month, int day) {

        Calendar instance = Calendar.getInstance();

        boolean result = true;

        int currentYear = instance.get(Calendar.YEAR);

        switch (currentTimeType){
            //-----------------------------年-------------------------------
            case isYear:
                // With the current year 2024, years from 2014 to 2034 pass.
                if (year>(currentYear+10)){
                    ToastUtils.showToast(MyApplication.getContext(), "十年之后我们还是朋友");
                    return result;
                }
                if (year<(currentYear-10)){
                    ToastUtils.showToast(MyApplication.getContext(), "十年之前,我很想和你成为朋友");
                    return result;
                }
                break;
            //-----------------------------月-------------------------------
            case isMonth:
                // Calendar months are never negative, so any month after 2034 is refused. Before
                // 2014, only December (11) is refused.
                if (year>(currentYear+10) && month>=0){
                    ToastUtils.showToast(MyApplication.getContext(), "十年之后我们还是朋友");
                    return result;
                }
                if (year<(currentYear-10) && month>=11){
                    ToastUtils.showToast(MyApplication.getContext(), "十年之前,我很想和你成为朋友");
                    return result;
                }
                break;
                //-----------------------------天-------------------------------
            case isDay:
                // Any date after 2034 is refused. Before 2014, only 31 December meets both day and
                // month conditions.
                if (year>(currentYear+10) && month>=0 && day>=0){
                    ToastUtils.showToast(MyApplication.getContext(), "十年之后我们还是朋友");
                    return result;
                }
                if (year<(currentYear-10) && month>=11 && day>=31){
                    ToastUtils.showToast(MyApplication.getContext(), "十年之前,我很想和你成为朋友");
                    return result;
                }
                break;
                //-----------------------------星期-------------------------------
            case isWeek:
                if (year>(currentYear+10) && month>=0 && day>=0){
                    ToastUtils.showToast(MyApplication.getContext(), "十年之后我们还是朋友");
                    return result;
                }
                // For weeks, any year before 2014 is refused, whatever the month and day.
                if (year<(currentYear-10)){
                    ToastUtils.showToast(MyApplication.getContext(), "十年之前,我很想和你成为朋友");
                    return result;
                }
                break;
        }


        // Reached only when no limit applied.
        return false;
    }
}
