/*
 * Holds one calendar day: its date, where it sits in the month and day lists, and a status code;
 * it does no date checks.
 */
package com.valdatro.zhinengjing.bean;

/**
 * 日历中的一天
 */
public class DayTimeEntity {

    private int day;
    private int month;
    private int year;
    /**
     * 所在月份在月份列表中的位置
     */
    private int monthPosition;
    /**
     * 在该月日期列表中的位置
     */
    private int dayPosition;
    /**
     * 100 为今天之后（不可选），101 为今天
     */
    private int status;

    /**
     * Status stays 0 here, which is neither of the two documented codes.
     */
    public DayTimeEntity(int day, int month, int year, int monthPosition) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.monthPosition = monthPosition;
    }

    /**
     * Use this form to mark a day as 100 or 101; every value is stored as given, unchecked.
     */
    public DayTimeEntity(int day, int month, int year, int monthPosition, int status) {
        this(day, month, year, monthPosition);
        this.status = status;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonthPosition() {
        return monthPosition;
    }

    public void setMonthPosition(int monthPosition) {
        this.monthPosition = monthPosition;
    }

    /**
     * dayPosition can be set but has no getter in this class.
     */
    public void setDayPosition(int dayPosition) {
        this.dayPosition = dayPosition;
    }

    public int getStatus() {
        return status;
    }
}
