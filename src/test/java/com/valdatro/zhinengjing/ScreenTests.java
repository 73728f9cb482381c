package com.valdatro.zhinengjing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.network.presenterimpl.PostMeasureImpl;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.server.ApiServer;
import com.valdatro.zhinengjing.server.TestServer;
import com.valdatro.zhinengjing.view.MainActivity;
import com.valdatro.zhinengjing.view.login.LoginPhoneActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

import java.time.Duration;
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

    /** When the last tap was, by the real clock. */
    private static long lastTap;

    /**
     * A tap a second after the last one, so the app's double-click guard lets it through. The guard
     * (StringUtils.isDoubleClick) reads System.currentTimeMillis, which Robolectric does not fake
     * in the app's classes: the real clock has to pass its 500 ms too.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(Math.max(0, lastTap + 510 - System.currentTimeMillis()));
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

    /**
     * Posts a reading of weight and BMI (all that the scale reports without its licence file) for
     * the logged-in user through the app's PostMeasureImpl, as the result screen posts a weigh-in,
     * and returns the server's computed result.
     */
    public static MainIndexBean postMeasure(String weight, String bmi, long measureTime) throws Exception {
        TreeMap<String, String> reading = new TreeMap<>();
        for (String key : new String[]{"bodyFat", "subFat", "visFat", "water", "muscle", "bone", "bmr",
                "bodyShape", "protein", "lbm", "muscleMass", "bodyAge", "score", "hmac"}) {
            reading.put(key, "");
        }
        reading.put("weight", weight);
        reading.put("bmi", bmi);
        reading.put("measureTime", measureTime + "");
        final AtomicReference<BaseBean<MainIndexBean>> posted = new AtomicReference<>();
        new PostMeasureImpl(bean -> posted.set(bean)).postMeasure(reading);
        waitFor(() -> posted.get() != null);
        return posted.get().getData();
    }

    /** Posts three daily weigh-ins, 73.1, 72.6 and 72.3 kg, the last now; returns the last's result. */
    public static MainIndexBean postThreeDays() throws Exception {
        long now = System.currentTimeMillis();
        postMeasure("73.1", "23.9", now - 2 * 86400000L);
        postMeasure("72.6", "23.7", now - 86400000L);
        return postMeasure("72.3", "23.6", now);
    }

    /** Brings the home back to the front, as after a weigh-in, until it shows the latest weight. */
    public static void backHome(final MainActivity main, String weight) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_weight)).getText().toString().equals(weight + "kg"));
    }
}
