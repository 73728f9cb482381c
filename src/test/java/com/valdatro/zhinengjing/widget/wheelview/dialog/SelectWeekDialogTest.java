/*
 * Checks SelectWeekDialog's week rows and CalendarUtils' week steps with the default locale set to
 * Locale.CHINA for each test and restored afterwards. One test confirms a chosen row and one
 * matches today's week number to today's row. The rest call static CalendarUtils methods, setting
 * the static isCurrentTimeType before each step.
 */
package com.valdatro.zhinengjing.widget.wheelview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valdatro.zhinengjing.widget.wheelview.utils.CalendarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The week picker and the week steps of CalendarUtils, under the app's own Sunday-first locale.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectWeekDialogTest {
    /**
     * The default locale from before the test, put back in tearDown so later tests don't inherit
     * Locale.CHINA.
     */
    private Locale locale;
    private Activity activity;
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        // Set before the activity is built, so its resources and the dialog's Calendar use this
        // locale.
        Locale.setDefault(Locale.CHINA);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void theLastWeekOfALeapYearStartingOnSundayIsDecember31() {
        SelectWeekDialog dialog = new SelectWeekDialog(activity);
        // 2012 has 366 days; with the one-day 1/1 row as week 1, the 364 days from 1/2 to 12/30
        // make 52 full weeks, leaving 12/31 alone as week 54.
        dialog.setDate(2012, "1/1-1/1", 1);
        dialog.setOnWeekDialogListener((year, days, week) -> reported.add(year + " " + days + " " + week));
        dialog.show();
        int last = dialog.array_days.size() - 1;
        assertEquals("12/24-12/30", dialog.array_days.get(last - 1));
        // Picks the last row directly on the wheel before confirming.
        dialog.mDays.setCurrentItem(last);
        dialog.mBtnSure.performClick();

        assertEquals("[2012 12/31-12/31 第54周]", reported.toString());
    }

    @Test
    public void todaysWeekNumberNamesTheRowHoldingToday() {
        SelectWeekDialog dialog = new SelectWeekDialog(activity);
        Calendar today = Calendar.getInstance();
        dialog.initDays(today.get(Calendar.YEAR));
        // getWeek is 1-based, so subtracting 1 gives the row index; each row reads M/D-M/D.
        String[] row = dialog.array_days.get(dialog.getWeek() - 1).split("-");
        int day = today.get(Calendar.DAY_OF_YEAR);
        assertTrue(dialog.array_days.toString(), dayOfYear(row[0]) <= day && day <= dayOfYear(row[1]));
    }

    /**
     * Resolves in the current year, the same year initDays was given, so both ends of a row
     * compare with today's day of the year.
     */
    private static int dayOfYear(String monthDay) {
        String[] parts = monthDay.split("/");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, Integer.parseInt(parts[0]) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[1]));
        return c.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void aWeekStepPastTheTenYearRangeIsTakenBackWhole() {
        // The static type is set to isDay before each call, so every step starts from the same
        // state.
        CalendarUtils.isCurrentTimeType = CalendarUtils.isDay;
        // Wednesday 12 June 2024, a thousand weeks on: out of range, so the week stays
        assertEquals("2024/6/10-6/16", CalendarUtils.getDataBoardReviseTime(CalendarUtils.isWeek, 1000, 2024, 5, 12));
        // One week on from the same Wednesday gives the next Monday-to-Sunday week.
        assertEquals("2024/6/17-6/23", CalendarUtils.getDataBoardReviseTime(CalendarUtils.isWeek, 1, 2024, 5, 12));
        // A hundred weeks before mid-June ten years ago ends in a mid-year week: out of range too
        CalendarUtils.isCurrentTimeType = CalendarUtils.isDay;
        // Ten years back; month 5 is June, since Calendar months start at 0.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 10;
        String week = CalendarUtils.getDataBoardReviseTime(CalendarUtils.isWeek, -100, year, 5, 12);
        CalendarUtils.isCurrentTimeType = CalendarUtils.isDay;
        // The step of zero gives the starting week, which the out-of-range step must equal.
        assertEquals(CalendarUtils.getDataBoardReviseTime(CalendarUtils.isWeek, 0, year, 5, 12), week);
    }

    @Test
    public void aDateAlreadyPaddedKeepsTwoDigits() {
        // formatDateAddProZero must not add another zero to a month or day that already has two
        // digits.
        assertEquals("2020-03-05", CalendarUtils.formatDateAddProZero("2020-03-05"));
    }
}
