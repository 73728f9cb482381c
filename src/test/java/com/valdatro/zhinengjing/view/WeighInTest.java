/*
 * Drives weigh-ins through StandInLink and StandInScale. stepOn connects a scale for the member
 * built from the stored profile, and idleUntil alternates the link's services with main-looper
 * time until a condition holds. The tests follow a reading into MeasuringActivity and on to the
 * result or analysis screen, then read the server's last measure to check the weight, BMI and the
 * encrypted hmac with its resistance values. Other cases skip the scale and post a final reading
 * on the EventBus through measured. Each test starts from cleared preferences with Bluetooth on,
 * and tearDown closes any link it opened.
 */
package com.valdatro.zhinengjing.view;

import static com.valdatro.zhinengjing.ScreenTests.lastMeasure;
import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.reading;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kitnew.ble.utils.EncryptUtils;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.eventbus.CloseActivityBus;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.view.measure.MeasureAnalysisActivity;
import com.valdatro.zhinengjing.view.measure.MeasureResultActivity;
import com.valdatro.zhinengjing.view.measure.MeasuringActivity;
import com.valdatro.zhinengjing.widget.SlidingView;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.StandInLink;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import standin.StandInScale;

/**
 * A weigh-in on the stand-in scale. The SDK's licence check fails here without
 * the vendor's licence file, so each weigh-in begins at the step after it (StandInLink).
 */
@RunWith(RobolectricTestRunner.class)
public class WeighInTest {

    private static final String MAC = "C4:7F:0E:00:00:04";

    /**
     * stepOn sets this; tests that never step on leave it null, which tearDown checks.
     */
    private StandInLink link;

    @Before
    public void setUp() {
        // A fresh install: SharedPrefUtils keeps the first test's preferences for the whole run
        SharedPrefUtils.getInstance();
        SharedPrefUtils.clear();
        // Bluetooth is switched on before any login, even for tests that never use the scale.
        StandInLink.bluetoothOn();
    }

    @After
    public void tearDown() throws Exception {
        if (link != null) {
            link.close();
        }
    }

    @Test
    public void weighInOpensTheMeasuringScreenThenTheServersResult() throws Exception {
        MainActivity main = logIn("13720000001");
        // The 520 passed here comes back below as resistance_50_adjust in the posted hmac.
        StandInScale scale = new StandInScale(MAC, "01B9", 62.4, 520, 480);
        stepOn(scale);
        MeasuringActivity measuring = next(main, MeasuringActivity.class);

        // The measuring screen finishes only after the final weight has been acknowledged.
        idleUntil(() -> finalWeightTaken(scale));
        waitFor(measuring::isFinishing);
        MeasureResultActivity result = next(measuring, MeasureResultActivity.class);
        // The result shows the weight with two decimals and a unit, so 62.4 gives 62.40kg.
        waitFor(() -> "62.40kg".equals(text(result, R.id.tv_weight)));
        ViewGroup rows = result.findViewById(R.id.ll_index_root);
        // There are 15 rows; row 0 holds BMI and row 1 body fat.
        assertEquals(15, rows.getChildCount());
        // BMI as the scale computed it for the default 160 cm; body fat as the server computed it
        assertEquals("24.4", text(rows.getChildAt(0), R.id.tv_score));
        assertFalse("--".equals(text(rows.getChildAt(1), R.id.tv_score)));
        assertTrue(text(result, R.id.tv_desc).matches("本次得分\\d+分.*"));
        // The hmac is decrypted and read as JSON; with no earlier measure, the scale's 520 is
        // posted unchanged.
        assertEquals(520, new JSONObject(EncryptUtils.decrypt(lastMeasure().getHmac())).getInt("resistance_50_adjust"));

        // SAVE_MEASURING returns to false when measuring ends; after that, main must have started
        // nothing more.
        idleUntil(() -> !SharedPrefUtils.getInstance().getBooleanValue("SAVE_MEASURING", true));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void weighInWhoseCorrectionRequestFailsStillOpensTheResult() throws Exception {
        MainActivity main = logIn("13720000006");
        // the session has expired: the last measure, read for the correction, is refused
        SharedPrefUtils.getInstance().putStringValueCommit("token", "expired");
        StandInScale scale = new StandInScale(MAC, "01B9", 62.4, 520, 480);
        stepOn(scale);
        MeasuringActivity measuring = next(main, MeasuringActivity.class);

        idleUntil(() -> finalWeightTaken(scale));
        waitFor(measuring::isFinishing);
        // The test passes if the result screen starts; next fails otherwise.
        next(measuring, MeasureResultActivity.class);
    }

    @Test
    public void steppingOffBeforeTheResultClosesTheMeasuringScreen() throws Exception {
        MainActivity main = logIn("13720000002");
        // leaveBeforeResult makes the scale drop off before any final weight.
        stepOn(new StandInScale(MAC, "01B9", 70.2, 0, 0).leaveBeforeResult());
        MeasuringActivity measuring = next(main, MeasuringActivity.class);

        idleUntil(measuring::isFinishing);
        // The default is true, so this passes only if the app stored false.
        assertFalse(SharedPrefUtils.getInstance().getBooleanValue("SAVE_MEASURING", true));
        assertNull(shadowOf(measuring).getNextStartedActivity());
    }

    @Test
    public void nextWeighInIsCorrectedByTheLastMeasureAndOpensTheAnalysis() throws Exception {
        logIn("13720000003");
        // A stored height lets the analysis show its items;
        // analysisWithoutHeightStopsItsProgressDialog covers the missing case.
        SharedPrefUtils.getInstance().putStringValueCommit("height", "170");
        // The earlier measure, dated a day back, holds resistances 500 and 495 for the next
        // weigh-in to be corrected against.
        postMeasure("62.40", EncryptUtils.encrypt("{\"resistance_50_adjust\":500,\"resistance_500_adjust\":495}"));
        // The app opened again: its home screen keeps the last weight
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The weight in the preferences shows the new home screen has read the last measure.
        waitFor(() -> "62.40".equals(SharedPrefUtils.getInstance().getStringValue("weight", "")));

        StandInScale scale = new StandInScale(MAC, "01B9", 64.0, 560, 500);
        stepOn(scale);
        MeasuringActivity measuring = next(main, MeasuringActivity.class);
        idleUntil(() -> finalWeightTaken(scale));
        waitFor(measuring::isFinishing);
        // This weigh-in leads to the analysis screen, where the first test's led to the result
        // screen.
        MeasureAnalysisActivity analysis = next(measuring, MeasureAnalysisActivity.class);
        // The count "6" matches the six items checked below.
        waitFor(() -> "6".equals(text(analysis, R.id.tv_data_count)));

        // The resistance change from the last measure was held to the server's threshold (2.0)
        JSONObject hmac = new JSONObject(EncryptUtils.decrypt(lastMeasure().getHmac()));
        // For example, the scale sent 560 and the last measure held 500; the posted value is 540.
        assertEquals(540, hmac.getInt("resistance_50_adjust"));
        ViewGroup items = analysis.findViewById(R.id.ll_root_expand);
        assertEquals(6, items.getChildCount());
        assertEquals("体重", text(items.getChildAt(0), R.id.tv_title));
        // The progress dialog is gone once the analysis has loaded.
        assertTrue(analysis.proDialog == null || !analysis.proDialog.isShowing());

        // Scrolling down hides this screen's bar; a new analysis screen's bar starts shown
        SlidingView bar = analysis.findViewById(R.id.slidingView);
        ((NestedScrollView) analysis.findViewById(R.id.scrollView)).scrollTo(0, 300);
        // isTopToBottom turns true after the scroll; a new screen starts at false, so the flag
        // belongs to each instance.
        assertTrue(bar.isTopToBottom);
        MeasureAnalysisActivity again = Robolectric.buildActivity(MeasureAnalysisActivity.class).setup().get();
        assertFalse(((SlidingView) again.findViewById(R.id.slidingView)).isTopToBottom);
    }

    @Test
    public void readingWithoutHmacIsPostedWithAnEmptyOne() throws Exception {
        logIn("13720000004");
        QNScaleData data = reading(58.5, 22.9);
        // The hmac is removed from the reading itself; the server then holds an empty string.
        data.setHmac(null);
        MeasureResultActivity result = measured(data, MeasureResultActivity.class);

        waitFor(() -> "58.50kg".equals(text(result, R.id.tv_weight)));
        assertEquals("", lastMeasure().getHmac());
    }

    @Test
    public void analysisWithoutHeightStopsItsProgressDialog() throws Exception {
        logIn("13720000005");
        // the home has read the measuring error that sends a changed weight to the analysis
        waitFor(() -> !SharedPrefUtils.getInstance().getStringValue("SAVE_MEASURE_WEIGHT", "").isEmpty());
        // The stored 66.00 against the reading's 68.0 is a 2 kg change.
        SharedPrefUtils.getInstance().putStringValueCommit("weight", "66.00");
        MeasureAnalysisActivity analysis = measured(reading(68.0, 26.6), MeasureAnalysisActivity.class);

        // The check waits until ll_no_info can be found, since findViewById returns null until a
        // layout holding it is in place.
        waitFor(() -> analysis.findViewById(R.id.ll_no_info) != null);
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.ll_no_info).getVisibility());
        assertFalse(analysis.proDialog != null && analysis.proDialog.isShowing());
    }

    /**
     * MainActivity opens the measuring screen on a live weight and posts the final reading to it.
     */
    private static <T extends Activity> T measured(QNScaleData data, Class<T> opens) {
        // This is built without a scale; the posted CloseActivityBus carries the final reading.
        MeasuringActivity measuring = Robolectric.buildActivity(MeasuringActivity.class).setup().get();
        EventBus.getDefault().post(new CloseActivityBus(data));
        // EventBus delivery and the screen change run on the main looper, and idle runs them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(measuring.isFinishing());
        return next(measuring, opens);
    }

    /**
     * Steps onto the stand-in scale linked for the member MainActivity.createQNUser builds from
     * the stored profile, and waits for the first live weight.
     */
    private void stepOn(StandInScale scale) throws Exception {
        // Missing profile values fall back to a height of 160, "female" and a fixed birth date;
        // that 160 gives the BMI checked in the first test.
        SharedPrefUtils prefs = SharedPrefUtils.getInstance();
        String height = prefs.getStringValue("height", "");
        String gender = prefs.getStringValue("gender", "");
        String birthday = prefs.getStringValue("birthday", "");
        link = StandInLink.connect(scale, prefs.getStringValue("userId", ""), height.isEmpty() ? 160 : Integer.parseInt(height),
                gender.isEmpty() ? "female" : gender, birthday.isEmpty() ? new Date(631152000000L) : new Date(Long.parseLong(birthday)));
        // The default is false, so this waits until the app itself writes true on the first live
        // weight.
        idleUntil(() -> SharedPrefUtils.getInstance().getBooleanValue("SAVE_MEASURING", false));
    }

    /** The app acknowledged the final weight (0x1F); the server's answers come next. */
    private static boolean finalWeightTaken(StandInScale scale) {
        // received() holds the packets the scale has taken in; the check looks at the first byte
        // of the last one.
        return !scale.received().isEmpty() && scale.received().get(scale.received().size() - 1)[0] == 0x1F;
    }

    /** Lets the scale's time pass, 100 ms a step, answers from the server taken as they come. */
    private void idleUntil(Callable<Boolean> condition) throws Exception {
        // There are at most 150 rounds of 100 ms, about 15 s of looper time, before the test
        // fails.
        for (int i = 0; i < 150; i++) {
            // The link's services run first, so the main-thread work they cause is idled before
            // the condition is checked.
            link.runServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("the scale never got there");
    }

    /** An earlier measure of the member on the server. */
    private static void postMeasure(String weight, String hmac) {
        // Every other field is sent empty; only weight, time and hmac carry values.
        TreeMap<String, String> maps = new TreeMap<>();
        for (String key : new String[]{"bmi", "bodyFat", "subFat", "visFat", "water", "muscle", "bone", "bmr",
                "bodyShape", "protein", "lbm", "muscleMass", "bodyAge", "score"}) {
            maps.put(key, "");
        }
        maps.put("weight", weight);
        // 86 400 000 ms is one day, so the measure is dated a day before now.
        maps.put("measureTime", String.valueOf(System.currentTimeMillis() - 86_400_000L));
        maps.put("hmac", hmac);
        // toBlocking().first() waits for the reply, so the measure is on the server before the
        // test goes on.
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class).putMap(maps)
                .postMeasures("v1.0.0/measures", RetrofitManager.sMap).toBlocking().first();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This overload reads a text inside a row view rather than an activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
