package com.valdatro.zhinengjing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valdatro.zhinengjing.server.ApiServer;
import com.valdatro.zhinengjing.server.TestServer;
import com.valdatro.zhinengjing.view.MainActivity;
import com.valdatro.zhinengjing.view.login.LoginPhoneActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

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

    private static long lastTap;

    /**
     * A tap a second after the last one, so the app's double-click guard lets it through (the
     * guard reads System.currentTimeMillis, the real clock, and wants 500 ms: 600 pass on it too).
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
}
