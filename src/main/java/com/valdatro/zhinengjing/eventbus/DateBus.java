/*
 * Holds a start value, an end value and a string tag in public mutable fields, all set together by
 * the constructor.
 */
package com.valdatro.zhinengjing.eventbus;

/**
 * 日历选定的时间范围，fromType 为打开日历的界面
 */
public class DateBus {

    public long startDate;
    public long endDate;
    public String fromType;

    public DateBus(long startDate, long endDate, String fromType) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.fromType = fromType;
    }
}
