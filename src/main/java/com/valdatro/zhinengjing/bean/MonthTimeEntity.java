/*
 * Immutable month of the calendar: year, month and title are fixed at construction and have no
 * setters.
 */
package com.valdatro.zhinengjing.bean;

/**
 * 日历中的一个月，sticky 为显示的标题
 */
public class MonthTimeEntity {

    private int year;
    private int month;
    private String sticky;

    public MonthTimeEntity(int year, int month, String sticky) {
        this.year = year;
        this.month = month;
        this.sticky = sticky;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public String getSticky() {
        return sticky;
    }
}
