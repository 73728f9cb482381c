/*
 * Checks the trend report from the home screen: the no-data text per type, a failed request with
 * an expired token and its refresh, and differences and chart entries for week, month and year. It
 * also covers switching between weight, BMI, body fat and muscle, and a custom range picked on
 * CalendarActivity. Each ReportActivity is driven through its lifecycle with an
 * ActivityController, so the next one can be checked for leftover state. A separate test binds one
 * DayTimeAdapter holder to several days in turn. It uses the static startDay and stopDay on
 * CalendarActivity, which the adapter reads.
 */
package com.valdatro.zhinengjing.view.measure;

import static com.valdatro.zhinengjing.ScreenTests.dayCell;
import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.monthDay;
import static com.valdatro.zhinengjing.ScreenTests.open;
import static com.valdatro.zhinengjing.ScreenTests.postMeasure;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.adapter.DayTimeAdapter;
import com.valdatro.zhinengjing.adapter.DayTimeViewHolder;
import com.valdatro.zhinengjing.bean.DayTimeEntity;
import com.valdatro.zhinengjing.bean.ProgressDescBean;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.view.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The trend report from the home, its ranges and types, and a custom range picked on the
 * calendar; a new report after a failed request or a custom range starts clean.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void trendReportByRangeTypeAndCustomRange() throws Exception {
        MainActivity main = logIn("13730000001");
        tap(main.findViewById(R.id.ll_weight_trend));
        // The controller is kept so that this report can be paused, stopped and destroyed before
        // the next one opens.
        ActivityController<ReportActivity> first = open(main, ReportActivity.class);
        ReportActivity report = first.get();
        // no measures yet: the no-data text of the type
        waitFor(() -> "暂无体重数据".equals(text(report, R.id.tv_no_data)));
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_no_data_root).getVisibility());
        tap(report.findViewById(R.id.layout_fat));
        waitFor(() -> "暂无体脂率数据".equals(text(report, R.id.tv_no_data)));

        // Four measures, made 100, 20, 5 and 2 days ago. The strings are weight, BMI, body fat and
        // muscle, in the order the chart values below confirm.
        postMeasure(100, 9, "75.00", "24.5", "25.0", "38.0");
        postMeasure(20, 9, "73.00", "23.8", "24.0", "39.0");
        postMeasure(5, 9, "71.50", "23.3", "23.0", "40.0");
        postMeasure(2, 9, "70.50", "23.0", "22.5", "40.5");
        // an expired session: the request fails, the failure panel offers a refresh
        String token = SharedPrefUtils.getInstance().getStringValue("token", "");
        // The real token is saved first so it can be put back; with "expired" the server refuses
        // the request and the screen shows its failure panel.
        SharedPrefUtils.getInstance().putStringValueCommit("token", "expired");
        tap(report.findViewById(R.id.layout_weight));
        waitFor(() -> report.findViewById(R.id.ll_failure_root).getVisibility() == View.VISIBLE);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, report.findViewById(R.id.rl_chart_root).getVisibility());
        // The token must be restored before the refresh tap, or the refresh would fail the same
        // way; the week range then gives the 2 entries.
        SharedPrefUtils.getInstance().putStringValueCommit("token", token);
        tap(report.findViewById(R.id.tv_refresh));
        waitFor(() -> report.entries.size() == 2);
        assertEquals(View.GONE, report.findViewById(R.id.ll_failure_root).getVisibility());
        tap(report.findViewById(R.id.imageBack));
        assertTrue(report.isFinishing());
        // The first report is fully destroyed, so the next report can be checked for its error
        // without an open screen sharing it.
        first.pause().stop().destroy();

        // a new report isn't hit by the error the last one had, not even before its answer
        tap(main.findViewById(R.id.ll_weight_trend));
        ActivityController<ReportActivity> second =
                Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).create();
        ReportActivity r = second.get();
        assertEquals(View.GONE, r.findViewById(R.id.ll_failure_root).getVisibility());
        second.start().postCreate(null).resume().visible();
        // the week: the measures of 5 and 2 days ago
        waitFor(() -> r.entries.size() == 2);
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_chart_root).getVisibility());
        // The week label runs from 6 days ago to today, seven days in all.
        assertEquals(monthDay(6) + "-" + monthDay(0), text(r, R.id.tv_select_date));
        // Each difference is last minus first in the range. Weight 70.50-71.50 gives -1.00 with
        // two decimals; BMI 23.0-23.3 gives -0.3, fat 22.5-23.0 gives -0.5, and muscle 40.5-40.0
        // gives +0.5 with an explicit plus sign.
        assertEquals("-1.00", text(r, R.id.tv_weight_num));
        assertEquals("-0.3", text(r, R.id.tv_BMI_num));
        assertEquals("-0.5", text(r, R.id.tv_fat_num));
        assertEquals("+0.5", text(r, R.id.tv_muscle_num));
        assertEquals("·总记录天数：2天", text(r, R.id.tv_all_record_num));
        assertValues(r, 71.5f, 70.5f);

        tap(r.findViewById(R.id.layout_month));
        // The month, 29 days ago to today, holds the measures of 20, 5 and 2 days ago: 3 entries,
        // and 70.50-73.00 gives -2.50.
        waitFor(() -> r.entries.size() == 3);
        assertEquals(monthDay(29) + "-" + monthDay(0), text(r, R.id.tv_select_date));
        assertEquals("-2.50", text(r, R.id.tv_weight_num));
        tap(r.findViewById(R.id.layout_year));
        // The year also takes the one of 100 days ago: 4 entries, and 70.50-75.00 gives -4.50.
        waitFor(() -> r.entries.size() == 4);
        assertEquals("-4.50", text(r, R.id.tv_weight_num));
        assertEquals(View.VISIBLE, r.findViewById(R.id.line_year).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.line_week).getVisibility());

        tap(r.findViewById(R.id.layout_BMI));
        // The entry count stays at 4 when only the type changes, so the wait keys on the first
        // value matching the new type's oldest measure.
        waitFor(() -> r.entries.get(0).getY() == 24.5f);
        assertValues(r, 24.5f, 23.8f, 23.3f, 23.0f);
        tap(r.findViewById(R.id.layout_fat));
        waitFor(() -> r.entries.get(0).getY() == 25f);
        assertValues(r, 25f, 24f, 23f, 22.5f);
        tap(r.findViewById(R.id.layout_muscle));
        waitFor(() -> r.entries.get(0).getY() == 38f);
        assertValues(r, 38f, 39f, 40f, 40.5f);
        assertEquals(View.VISIBLE, r.findViewById(R.id.line_muscle).getVisibility());
        tap(r.findViewById(R.id.layout_weight));
        waitFor(() -> r.entries.get(0).getY() == 75f);

        // a custom range on the calendar: from the day 100 days ago to the day 20 days ago
        tap(r.findViewById(R.id.ll_select_date_root));
        CalendarActivity calendar = open(r, CalendarActivity.class).get();
        // the days with data carry a dot, the others none
        waitFor(() -> dayCell(calendar, 20).findViewById(R.id.select_txt_day_pot).getVisibility() == View.VISIBLE);
        // Only days with a measure get a dot: 20 days ago has one, 19 days ago has none.
        assertEquals(View.GONE, dayCell(calendar, 19).findViewById(R.id.select_txt_day_pot).getVisibility());
        // The first tap sets the start day and shows the hint for the end day still to be picked.
        tap(dayCell(calendar, 100));
        assertEquals(monthDay(100), text(calendar, R.id.tv_start_time));
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.tv_end_time_hint).getVisibility());
        tap(dayCell(calendar, 20));
        assertEquals(monthDay(20), text(calendar, R.id.tv_end_time));
        // The second tap completes the range, and the calendar closes by itself.
        waitFor(calendar::isFinishing);
        // The range from 100 to 20 days ago holds two measures, weight 75 and 73; the custom
        // marker line replaces the year's.
        waitFor(() -> r.entries.size() == 2);
        assertValues(r, 75f, 73f);
        assertEquals(monthDay(100) + "-" + monthDay(20), text(r, R.id.tv_select_date));
        assertEquals(View.VISIBLE, r.findViewById(R.id.line_another).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.line_year).getVisibility());
        tap(r.findViewById(R.id.imageBack));
        second.pause().stop().destroy();

        // a new report after the custom range opens on the week again
        tap(main.findViewById(R.id.ll_weight_trend));
        ReportActivity third = open(main, ReportActivity.class).get();
        // The custom range is not carried over: a new report starts on the week with its two
        // entries.
        waitFor(() -> third.entries.size() == 2);
        assertEquals(monthDay(6) + "-" + monthDay(0), text(third, R.id.tv_select_date));
        assertEquals(View.VISIBLE, third.findViewById(R.id.line_week).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.line_another).getVisibility());
    }

    /** A day cell that RecyclerView rebinds to another day shows that day alone (the calendar's DayTimeAdapter). */
    @Test
    public void aReboundCalendarCellShowsOnlyItsNewDay() {
        Context app = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new GridLayoutManager(app, 7));
        // The first argument is the day of the month, and the cell at position 0, with day 0, is
        // the blank cell before the 1st.
        ArrayList<DayTimeEntity> days = new ArrayList<>(Arrays.asList(new DayTimeEntity(0, 3, 2026, 0),
                new DayTimeEntity(1, 3, 2026, 0), new DayTimeEntity(2, 3, 2026, 0)));
        ProgressDescBean measured = new Gson().fromJson("{\"date\":\""
                + DateTimeUtils.getTimeStamp("2026-03-01", "yyyy-MM-dd") + "\"}", ProgressDescBean.class);
        DayTimeAdapter adapter = new DayTimeAdapter(days, app, Collections.singletonList(measured));
        // startDay and stopDay are static and read by the adapter while binding. They are set here
        // so values from other tests don't leak in, and stopDay's -1 fields match none of the
        // days.
        CalendarActivity.startDay = new DayTimeEntity(1, 3, 2026, 0);
        CalendarActivity.stopDay = new DayTimeEntity(-1, -1, -1, -1);
        // One holder is rebound three times, as RecyclerView reuses cells, so each check shows
        // that the earlier bind's dot, background or number was reset.
        DayTimeViewHolder cell = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, cell.select_txt_day_pot.getVisibility());

        // the range now starts on the 2nd: the 1st is drawn plain
        CalendarActivity.startDay = new DayTimeEntity(2, 3, 2026, 0);
        adapter.onBindViewHolder(cell, 1);
        assertNull(cell.select_ly_day.getBackground());
        // the 2nd has no measure: no dot
        adapter.onBindViewHolder(cell, 2);
        assertEquals(View.GONE, cell.select_txt_day_pot.getVisibility());
        // a blank cell before the 1st: no number, no dot, no background
        adapter.onBindViewHolder(cell, 0);
        assertEquals("", cell.select_txt_day.getText().toString());
        assertNull(cell.select_ly_day.getBackground());
    }

    private static void assertValues(ReportActivity report, float... values) {
        assertEquals(values.length, report.entries.size());
        for (int i = 0; i < values.length; i++) {
            // A 0.001 tolerance absorbs float rounding between parsed strings and chart values.
            assertEquals(values[i], report.entries.get(i).getY(), 0.001f);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
