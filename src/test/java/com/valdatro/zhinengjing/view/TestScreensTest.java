/*
 * Opens two screens under Robolectric and checks their widgets. The chart test reads the chart's
 * data set, its date labels and the toast that reports a tapped point's pixel position and the
 * chart height. The expand test taps headers and checks each ExpandLayout's flag and height.
 * Main-looper time is moved on with idleFor, so delayed posts and animations finish before each
 * assertion.
 */
package com.valdatro.zhinengjing.view;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.expand.ExpandLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.valdatro.zhinengjing.ScreenTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * TestChartActivity and ExpandTestActivity open and show their charts and
 * expanding panels.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    private static void idle(int seconds) {
        // Moves the main looper's clock forward, running the delayed posts and animation frames
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void testChartShowsItsChartAndSelectsATappedPoint() throws Exception {
        TestChartActivity screen = Robolectric.buildActivity(TestChartActivity.class).setup().get();
        // Two seconds of looper time pass before the chart is read, so delayed work started during
        // setup has run.
        idle(2);
        assertEquals("测试页面", ((TextView) screen.findViewById(R.id.textHeadTitle)).getText().toString());
        LineChart chart = (LineChart) screen.findViewById(R.id.lineChart);
        assertTrue(chart.isShown() && chart.getWidth() > 0 && chart.getHeight() > 0);
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        // There are six points; their values are not fixed, so only the range from 1 to 10 is
        // checked.
        assertEquals(6, set.getValues().size());
        for (Entry e : set.getValues()) {
            assertTrue(e.getY() >= 1 && e.getY() <= 10);
        }
        LinearLayout dates = (LinearLayout) screen.findViewById(R.id.ll_date_scale_root);
        // There are seven date labels for six points, and the last one reads "09/20".
        assertEquals(7, dates.getChildCount());
        assertEquals("09/20", ((TextView) dates.getChildAt(6)).getText().toString());

        // a tap on the fourth point selects it and places the bubble there
        Entry fourth = set.getValues().get(3);
        MPPointD at = chart.getPixelForValues(fourth.getX(), fourth.getY(), YAxis.AxisDependency.LEFT);
        long now = SystemClock.uptimeMillis();
        // The events go to the chart itself in chart-local coordinates, so no window offset is
        // added; down and up are 50 ms apart.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) at.x, (float) at.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, (float) at.x, (float) at.y, 0));
        idle(1);
        // The fourth entry is highlighted with x = 3.
        assertEquals(3f, chart.getHighlighted().getX(), 0f);
        // The screen's toast joins the tapped pixel x, pixel y and chart height with "==".
        assertEquals(at.x + "==" + at.y + "==" + chart.getHeight(), ShadowToast.getTextOfLatestToast());

        // the dial takes a new score on a tap
        tap(screen.findViewById(R.id.test));
        // No assertion follows; the tap and three seconds of looper time only need to complete
        // without throwing.
        idle(3);
    }

    @Test
    public void expandTestOpensAndClosesEachPanel() throws Exception {
        ExpandTestActivity screen = Robolectric.buildActivity(ExpandTestActivity.class).setup().get();
        idle(1);
        ExpandLayout first = (ExpandLayout) screen.findViewById(R.id.expand1);
        ExpandLayout third = (ExpandLayout) screen.findViewById(R.id.expand3);
        // The open height is kept to check that reopening restores it exactly.
        int open = first.getHeight();
        assertTrue(first.isExpand() && open > 0 && third.getHeight() > 0);

        // ll_01 toggles the first panel while the third stays expanded, so the panels close
        // independently.
        tap(screen.findViewById(R.id.ll_01));
        idle(1);
        assertFalse(first.isExpand());
        assertEquals(0, first.getHeight());
        assertTrue(third.isExpand());

        tap(screen.findViewById(R.id.ll_01));
        idle(1);
        assertTrue(first.isExpand());
        assertEquals(open, first.getHeight());

        // rl_title toggles the third panel; expand2 stays visible throughout.
        tap(screen.findViewById(R.id.rl_title));
        idle(1);
        assertFalse(third.isExpand());
        assertEquals(0, third.getHeight());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.expand2).getVisibility());
    }
}
