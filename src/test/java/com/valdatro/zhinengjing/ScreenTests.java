package com.valdatro.zhinengjing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravanex.scale.model.BleScaleData;
import com.valdatro.zhinengjing.bean.LastMeasureBean;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.adapter.MonthTimeViewHolder;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.network.presenterimpl.PostMeasureImpl;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.server.ApiServer;
import com.valdatro.zhinengjing.server.TestServer;
import com.valdatro.zhinengjing.view.MainActivity;
import com.valdatro.zhinengjing.view.login.LoginPhoneActivity;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.valdatro.zhinengjing.view.measure.CalendarActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;
import java.util.Calendar;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the stand-in API server, waiting for its answers on the main
 * looper, taps as a person makes them, and a log-in through the app's own log-in screen.
 */
public final class ScreenTests {

    private static long lastTap;

    private ScreenTests() {
    }

    public static ApiServer server() throws Exception {
        return TestServer.start();
    }

    /** Runs the main looper until the condition holds (an answer from the server has arrived). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the screen never got there");
    }

    /**
     * A tap a second after the last one, so the app's double-click guard lets it through (it
     * reads the real clock, which the looper's doesn't move).
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(Math.max(0, lastTap + 600 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        lastTap = System.currentTimeMillis();
        assertTrue("tapped a view that takes no tap", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, created and resumed as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Logs in by phone on LoginPhoneActivity with the SMS code that the server sends, and returns
     * the MainActivity that it opens.
     */
    public static MainActivity logIn(String phone) throws Exception {
        final ApiServer server = server();
        final LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class,
                new Intent().putExtra("LOGIN_TYPE", "phone")).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        tap(login.findViewById(R.id.tv_get_code));
        waitFor(() -> server.getCode(phone, "100") != null);
        ((EditText) login.findViewById(R.id.edit_code)).setText(server.getCode(phone, "100"));
        tap(login.findViewById(R.id.tv_confirm));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    // ---------------------------------------------------------------- the scale's readings

    /**
     * A final reading as the scale SDK hands it to MainActivity without the licence file's model
     * table (weight and BMI only), made now.
     */
    public static QNScaleData reading(double kg, double bmi) {
        BleScaleData data = new BleScaleData();
        data.setWeight(kg);
        data.setBmi(bmi);
        data.setResistance50(500);
        data.setResistance500(450);
        data.setMeasureTime(new Date());
        return new QNScaleData().convertData(null, data, null);
    }

    /** The logged-in member's last measure, read from the server as MainActivity reads it. */
    public static LastMeasureBean lastMeasure() {
        return RetrofitManager.getInstance().createReturnManager(BaseApiServer.class).putMap(new TreeMap<String, String>())
                .getLastMeasure("v1.0.0/measures/last_measure", RetrofitManager.sMap).toBlocking().first().getData();
    }

    /** As next, keeping the controller, so that the test can destroy the screen once it is left. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Taps MainActivity's third tab, which shows MineFragment ("我的"). */
    public static void mineTab(MainActivity main) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(0);
        tap(tabs.getChildAt(2));
    }

    /** A finger's slow drag by (dx, dy) from the view's middle, held still at the end so it doesn't fling. */
    public static void drag(View view, float dx, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Posts a reading of the logged-in user through the app's PostMeasureImpl, as the weigh-in
     * does, taken daysAgo days back at the given hour (the other items empty, as the scale sends
     * them without its model table); returns the server's result once it has arrived.
     */
    public static MainIndexBean postMeasure(int daysAgo, int hour, String weight, String bmi, String bodyFat,
                                            String muscle) throws Exception {
        TreeMap<String, String> reading = new TreeMap<>();
        for (String key : new String[]{"subFat", "visFat", "water", "bone", "bmr", "bodyShape", "protein", "lbm",
                "muscleMass", "bodyAge", "score", "hmac"}) {
            reading.put(key, "");
        }
        reading.put("weight", weight);
        reading.put("bmi", bmi);
        reading.put("bodyFat", bodyFat);
        reading.put("muscle", muscle);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, -daysAgo);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        reading.put("measureTime", at.getTimeInMillis() + "");
        final AtomicReference<BaseBean<MainIndexBean>> result = new AtomicReference<>();
        new PostMeasureImpl(result::set).postMeasure(reading);
        waitFor(() -> result.get() != null);
        return result.get().getData();
    }

    /** MM/dd of the day daysAgo days back. */
    public static String monthDay(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return String.format("%02d/%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The calendar's cell of the day daysAgo days back, scrolled into view as a person would. */
    public static View dayCell(CalendarActivity calendar, int daysAgo) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        int month = 5 - ((now.get(Calendar.YEAR) - day.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - day.get(Calendar.MONTH));
        RecyclerView months = calendar.findViewById(R.id.plan_time_calender);
        months.scrollToPosition(month);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView days = ((MonthTimeViewHolder) months.findViewHolderForAdapterPosition(month))
                .plan_time_recycler_content;
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return days.getLayoutManager().findViewByPosition(
                first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1);
    }

    // ---------------------------------------------------------------- the home with measures

    /** Posts three daily weigh-ins, 73.1, 72.6 and 72.3 kg, the last today; returns the last's result. */
    public static MainIndexBean postThreeDays() throws Exception {
        postMeasure(2, 7, "73.1", "23.9", "", "");
        postMeasure(1, 7, "72.6", "23.7", "", "");
        return postMeasure(0, 7, "72.3", "23.6", "", "");
    }

    /** Brings the home back to the front, as after a weigh-in, until it shows the latest weight. */
    public static void backHome(final MainActivity main, String weight) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_weight)).getText().toString().equals(weight + "kg"));
    }
}
