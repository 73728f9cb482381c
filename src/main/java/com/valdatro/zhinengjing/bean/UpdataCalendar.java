/*
 * Declares an empty class with no fields, no methods and only a default constructor.
 */
package com.valdatro.zhinengjing.bean;

public class UpdataCalendar {
}
