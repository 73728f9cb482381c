/*
 * Checks DateTimeUtils' day ranges and date parsing against java.time, under a default time zone
 * with daylight saving. Each test swaps the default zone first and restores the saved zone
 * afterwards, so later tests keep theirs.
 */
package com.valdatro.zhinengjing.utils;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateTimeUtilsTest {

    private TimeZone saved;

    @Before
    public void zoneWithDaylightSaving() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static long midnight(LocalDate day) {
        // atStartOfDay with the zone gives the first instant of that date in the current default
        // zone, so it stays right on a changeover day.
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void rangesRunFromLocalMidnightOfTheFirstDayToLocalMidnightOfToday() {
        LocalDate today = LocalDate.now();
        long end = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
        assertEquals(midnight(today), end);
        // week, month and 180 days as the record and report screens ask for them; the longer
        // ones cross a daylight-saving change
        for (int days : new int[]{-6, -29, -179}) {
            long start = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(days));
            assertEquals(midnight(today.plusDays(days)), start);
            // An "HH:mm" of 00:00 shows the start lands on local midnight and not an hour to
            // either side.
            assertEquals("00:00", DateTimeUtils.formatDateTime(start, "HH:mm"));
        }
        assertEquals(today.format(java.time.format.DateTimeFormatter.ofPattern("MM/dd")),
                DateTimeUtils.formatDateTime(end, "MM/dd"));
    }

    @Test
    public void calendarDatesParseUnpaddedAndBadTextGivesZero() {
        // CalendarActivity builds "yyyy-M-d" text and parses it with "yyyy-MM-dd"
        assertEquals(midnight(LocalDate.of(2019, 3, 5)), DateTimeUtils.getTimeStamp("2019-3-5", "yyyy-MM-dd"));
        // Empty text gives 0 instead of throwing.
        assertEquals(0, DateTimeUtils.getTimeStamp("", "yyyy-MM-dd"));
    }
}
