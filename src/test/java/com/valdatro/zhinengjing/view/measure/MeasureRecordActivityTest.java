package com.valdatro.zhinengjing.view.measure;

import static com.valdatro.zhinengjing.ScreenTests.dayCell;
import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.monthDay;
import static com.valdatro.zhinengjing.ScreenTests.open;
import static com.valdatro.zhinengjing.ScreenTests.postMeasure;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.adapter.MeasureRecordAdapter;
import com.valdatro.zhinengjing.bean.MeasureRecordBean;
import com.valdatro.zhinengjing.view.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The records from the report by week, month, 180 days and a custom range, paged by
 * pulling the list, a record's result opened; a new record screen after a custom range starts on
 * the week.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureRecordActivityTest {

    @Test
    public void recordsByRangePagedByPullingOpenTheirResult() throws Exception {
        MainActivity main = logIn("13730000002");
        // one measure a day for the last 25 days, the ones of odd days in the evening, and two older
        for (int days = 1; days <= 25; days++) {
            postMeasure(days, days % 2 == 0 ? 9 : 21, weight(days), "23.0", "22.0", "40.0");
        }
        postMeasure(60, 9, weight(60), "23.0", "22.0", "40.0");
        postMeasure(120, 9, weight(120), "23.0", "22.0", "40.0");

        tap(main.findViewById(R.id.ll_weight_trend));
        ReportActivity report = open(main, ReportActivity.class).get();
        tap(report.findViewById(R.id.imageRight));
        ActivityController<MeasureRecordActivity> first = open(report, MeasureRecordActivity.class);
        MeasureRecordActivity records = first.get();
        RecyclerView list = records.findViewById(R.id.recyclerView);

        // the week, newest first, the count on the first row
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(monthDay(6) + "-" + monthDay(0), text(records, R.id.textHeadTitle));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("6", text(row, R.id.tv_record_num));
        assertEquals(monthDay(1), text(row, R.id.tv_record_date));
        assertEquals("21:00", text(row, R.id.tv_record_time));
        assertEquals(weight(1) + "kg", text(row, R.id.tv_weight));

        // the month: 25 measures, the first page of 20, the next asked for by a pull at the end
        tap(records.findViewById(R.id.layout_month));
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("25", count(list));
        View pull = records.findViewById(R.id.pullToRefresh);
        list.scrollToPosition(19);
        drag(pull, 400, 100);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(2, records.pageNo);
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(weight(25) + "kg", text(list.findViewHolderForAdapterPosition(24).itemView, R.id.tv_weight));
        // that page was the last: another pull asks for nothing and says so
        drag(pull, 400, 100);
        assertEquals(records.getString(R.string.pull_no_more), footerText(pull));
        assertEquals(2, records.pageNo);
        // a pull at the top starts again at page 1
        list.scrollToPosition(0);
        drag(pull, 100, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(1, records.pageNo);

        tap(records.findViewById(R.id.layout_year));
        waitFor(() -> "27".equals(count(list)));
        assertEquals(monthDay(179) + "-" + monthDay(0), text(records, R.id.textHeadTitle));

        // a custom range, from the title: 60 days ago to 20 days ago holds 7 measures
        tap(records.findViewById(R.id.textHeadTitle));
        CalendarActivity calendar = open(records, CalendarActivity.class).get();
        tap(dayCell(calendar, 60));
        tap(dayCell(calendar, 20));
        waitFor(calendar::isFinishing);
        waitFor(() -> "7".equals(count(list)));
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(monthDay(60) + "-" + monthDay(20), text(records, R.id.textHeadTitle));
        assertEquals(View.VISIBLE, records.findViewById(R.id.line_custom).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.line_year).getVisibility());

        // a record's result, by its measureId
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View last = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals(monthDay(60), text(last, R.id.tv_record_date));
        tap(last.findViewById(R.id.rl_root));
        MeasureResultActivity result = open(records, MeasureResultActivity.class).get();
        waitFor(() -> (weight(60) + "kg").equals(text(result, R.id.tv_weight)));

        // a new record screen after the custom range opens on the week again
        tap(records.findViewById(R.id.imageBack));
        first.pause().stop().destroy();
        tap(report.findViewById(R.id.imageRight));
        ActivityController<MeasureRecordActivity> second = open(report, MeasureRecordActivity.class);
        MeasureRecordActivity again = second.get();
        RecyclerView againList = again.findViewById(R.id.recyclerView);
        waitFor(() -> againList.getAdapter().getItemCount() == 6);
        assertEquals(monthDay(6) + "-" + monthDay(0), text(again, R.id.textHeadTitle));
        assertEquals(View.VISIBLE, again.findViewById(R.id.line_week).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.line_custom).getVisibility());

        // a range picked after Android destroyed the record screen behind the calendar: the screen
        // made anew takes it
        tap(again.findViewById(R.id.textHeadTitle));
        CalendarActivity later = open(again, CalendarActivity.class).get();
        second.pause().stop().destroy();
        tap(dayCell(later, 60));
        tap(dayCell(later, 20));
        waitFor(later::isFinishing);
        MeasureRecordActivity remade = Robolectric.buildActivity(MeasureRecordActivity.class, second.getIntent()).setup().get();
        assertEquals(monthDay(60) + "-" + monthDay(20), text(remade, R.id.textHeadTitle));
        assertEquals(View.VISIBLE, remade.findViewById(R.id.line_custom).getVisibility());
    }

    @Test
    public void recordsWithoutAMeasureTimeShowNoDate() throws Exception {
        MainActivity main = logIn("13730000004");
        postMeasure(2, 9, weight(2), "23.0", "22.0", "40.0");
        postMeasure(1, 9, weight(1), "23.0", "22.0", "40.0");
        tap(main.findViewById(R.id.ll_weight_trend));
        ReportActivity report = open(main, ReportActivity.class).get();
        tap(report.findViewById(R.id.imageRight));
        MeasureRecordActivity records = open(report, MeasureRecordActivity.class).get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(monthDay(1), text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_record_date));

        List<MeasureRecordBean.MeasureRecordListBean> noTimes = new Gson().fromJson(
                "[{\"measureTime\":\"\",\"weight\":\"70.10\"},{\"measureTime\":\"\",\"weight\":\"70.20\"}]",
                new TypeToken<List<MeasureRecordBean.MeasureRecordListBean>>() { }.getType());
        ((MeasureRecordAdapter) list.getAdapter()).setData(noTimes, "2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("", text(first, R.id.tv_record_date));
        assertEquals("", text(first, R.id.tv_record_time));
        assertEquals("70.20kg", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_weight));
    }

    /** The count that the list's first row shows. */
    private static String count(RecyclerView list) {
        return ((MeasureRecordAdapter) list.getAdapter()).mTotalRecordNumber;
    }

    private static String weight(int daysAgo) {
        return String.format(Locale.ROOT, "%.2f", 70 + daysAgo * 0.1);
    }

    private static String text(Object in, int id) {
        View view = in instanceof View ? ((View) in).findViewById(id) : ((android.app.Activity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The footer's state text: the pull layout's second own child is the footer. */
    private static String footerText(View pull) {
        return ((TextView) ((ViewGroup) ((ViewGroup) pull).getChildAt(1)).getChildAt(1)).getText().toString();
    }

    /**
     * A slow drag on the list from y = from to y = to, as a finger makes it, once the last pull's
     * header or footer has gone back.
     */
    private static void drag(View view, int from, int to) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100,
                    from + (to - from) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
