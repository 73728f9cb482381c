/*
 * Drives the home screen under Robolectric. The first test logs a stored phone in, posts three
 * days of measures and checks the score, the badges and the trend chart against the measure
 * returned. It taps trend points through the window and reads each point's bubble from the text
 * the bubble draws on a canvas. Tab taps switch the shown fragment or open the customer-service
 * chat, whose user info must carry the phone and nickname from the Mine tab. The second test feeds
 * a video through the leave-message screen's picker, with its metadata registered on
 * ShadowMediaMetadataRetriever.
 */
package com.valdatro.zhinengjing.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointD;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.ui.activity.LeaveMessageActivity;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.view.fragment.MainFragment;
import com.valdatro.zhinengjing.view.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.valdatro.zhinengjing.ScreenTests.backHome;
import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.postThreeDays;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home: the latest measure with its score and three badges, the weight trend with a
 * tapped point's bubble, and the three tabs (customer service as the stored phone's user).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * This is the phone that logIn stores; the Mine tab, the chat user id and the chat's
     * mobile_phone field must all show it.
     */
    private static final String PHONE = "13710000001";

    @Test
    public void homeShowsTheLatestMeasureItsTrendAndTheTabs() throws Exception {
        // This is set before logIn, so the activity finds the adapter already enabled when it
        // starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = logIn(PHONE);
        MainIndexBean latest = postThreeDays();
        // 72.30 is the latest weight as the home shows it; the bubble for the last trend point
        // shows the same text below.
        backHome(main, "72.30");
        // the adapter is on: no request to switch it on
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.getAction());
        }
        assertEquals("蓝牙已连接，赤脚上秤试一试吧", text(main, R.id.tv_bluetooth));

        // what the server computed for the latest measure
        assertEquals(Math.round(Double.parseDouble(latest.getScore())) + "分", text(main, R.id.tv_score));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_report_time).getVisibility());
        List<MainIndexBean.CompositionDTOListBean> items = latest.getCompositionDTOList();
        // Composition entries are read by position: 0 for BMI, 1 for body fat and 4 for muscle.
        // The other entries are not checked here.
        assertEquals(items.get(0).getDesc(), text(main, R.id.tv_BMI));
        assertEquals("BMI" + items.get(0).getValue(), text(main, R.id.tv_BMI_num));
        assertEquals("体脂率" + items.get(1).getValue(), text(main, R.id.tv_fat_num));
        assertEquals("肌肉" + items.get(4).getValue(), text(main, R.id.tv_muscle_num));
        // The fat badge background follows the item's exception flag, orange when flagged and
        // white otherwise; getCreatedFromResId tells which drawable resource built it.
        assertEquals(items.get(1).isException() ? R.drawable.icon_index_desc_bg_orange : R.drawable.icon_index_desc_bg_white,
                shadowOf(main.findViewById(R.id.tv_fat).getBackground()).getCreatedFromResId());

        // the trend: three points, one date under each
        LineChart chart = (LineChart) main.findViewById(R.id.lineChart);
        // There is one entry and one date label for each measure posted.
        assertEquals(3, chart.getData().getEntryCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_date_scale_root)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_data_root).getVisibility());
        // mainLineChart is the bubble view, not the chart; it stays hidden until a point is
        // tapped.
        View bubble = main.findViewById(R.id.mainLineChart);
        assertEquals(View.GONE, bubble.getVisibility());
        // scrolled down to the trend: the chart is disabled, yet a tapped point shows its bubble,
        // and a tap on another point goes through the bubble
        ScrollView home = (ScrollView) fragment(main, MainFragment.class).getView();
        // Scrolling by the content's full height is clamped by ScrollView to its maximum, which
        // brings the chart into view so the tap coordinates fall on it.
        home.scrollTo(0, home.getChildAt(0).getHeight());
        // This runs the pending layout and scroll work before window locations are read.
        shadowOf(Looper.getMainLooper()).idle();
        tapPoint(main, chart, 2);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("72.30", bubbleText(bubble));
        // Point 2 is the latest measure (72.30) and point 0 the oldest (73.10); the same bubble
        // view changes its text.
        tapPoint(main, chart, 0);
        assertEquals("73.10", bubbleText(bubble));

        // mine: the stored phone
        tap(tab(main, 2));
        // The home fragment is hidden, not removed, so fragment() still finds it.
        assertTrue(fragment(main, MainFragment.class).isHidden());
        View mine = fragment(main, MineFragment.class).getView();
        assertEquals(PHONE, ((TextView) mine.findViewById(R.id.tv_phone)).getText().toString());
        // The nickname is kept to compare with the chat's real_name field.
        String nickname = ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString();
        // customer service: the chat as the stored phone's user; the bar stays on the page shown
        tap(tab(main, 1));
        // The service tab starts an activity rather than switching fragments; next returns that
        // started activity.
        ServiceMessageActivity chat = next(main, ServiceMessageActivity.class);
        assertTrue(text(chat, R.id.ysf_service_user).contains(PHONE));
        assertEquals("健康管家", text(chat, R.id.ysf_title_bar_title));
        assertEquals(PHONE, UnicornCore.getUserInfo().userId);
        Map<String, String> fields = new HashMap<>();
        // The user data is a JSON array of key/value objects, flattened into a map so fields can
        // be checked by key.
        for (Object field : JSON.parseArray(UnicornCore.getUserInfo().data)) {
            fields.put(((JSONObject) field).getString("key"), ((JSONObject) field).getString("value"));
        }
        assertEquals(PHONE, fields.get("mobile_phone"));
        assertEquals(nickname, fields.get("real_name"));
        // The right avatar is a resource URI built from the package name and the drawable id.
        assertEquals("android.resource://" + main.getPackageName() + "/" + R.mipmap.icon_default_avater,
                UnicornCore.getOptions().uiCustomization.rightAvatar);
        assertFalse(fragment(main, MineFragment.class).isHidden());
        // home again
        tap(tab(main, 0));
        assertFalse(fragment(main, MainFragment.class).isHidden());
        assertTrue(fragment(main, MineFragment.class).isHidden());

        // only Back is the home's: a volume key goes on to the system
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveMessageShowsAPickedVideoThatNoPlayerOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // The file is never written. ShadowMediaMetadataRetriever answers for this path string
        // with the registered width, height, duration and frame.
        String video = new File(app.getFilesDir(), "clip.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The frame is registered at 500 000 µs, half of the 1000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(video, 500_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // Both storage permissions are granted, so the screen's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LeaveMessageActivity leave = Robolectric.setupActivity(LeaveMessageActivity.class);
        GridView photos = (GridView) leave.findViewById(R.id.ysf_leave_msg_photos);

        // the add tile opens the picker, where the person picks the video
        tap(photos.getAdapter().getView(0, null, photos).findViewById(R.id.ysf_fl_Photo));
        Intent pick = shadowOf(leave).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's result is delivered directly as a file URI for the video path.
        shadowOf(leave).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(video))));

        View row = photos.getAdapter().getView(0, null, photos);
        // A width of 320 shows the thumbnail is the frame registered for the video.
        assertEquals(320, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ysf_iv_Photo)).getDrawable()).getBitmap().getWidth());
        // a tap on it shows the picked media alone, without the add tile
        tap(row.findViewById(R.id.ysf_fl_Photo));
        // The preview intent's paths list holds only the video, so the add tile is not among them.
        assertEquals(List.of(video), shadowOf(leave).getNextStartedActivityForResult().intent.getStringArrayListExtra("paths"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This returns the first attached fragment of the given type; if none matches it throws
     * AssertionError with the type's name, so the test fails.
     */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View tab(MainActivity main, int i) {
        // The bar wraps its tabs in one inner ViewGroup, hence getChildAt(0) before the tab index.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(0)).getChildAt(i);
    }

    /** A finger down and up on the chart's point i, through the window as a person's tap comes. */
    private static void tapPoint(MainActivity main, LineChart chart, int i) {
        // Uses the first data set. getPixelForValues gives the point inside the chart, and the
        // chart's window location is added to turn it into window coordinates for the activity's
        // dispatchTouchEvent.
        Entry entry = chart.getData().getDataSetByIndex(0).getValues().get(i);
        MPPointD p = chart.getPixelForValues(entry.getX(), entry.getY(), YAxis.AxisDependency.LEFT);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Down and up share the time t, so no delay separates them.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + (float) p.x, at[1] + (float) p.y, 0);
            main.dispatchTouchEvent(e);
            e.recycle();
        }
        // Posted work, such as the bubble's update, runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text that the bubble draws. */
    private static String bubbleText(View bubble) {
        // Draws the bubble onto an offscreen bitmap of its own size; the legacy canvas shadow
        // records each drawText call so the texts can be read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888));
        bubble.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        // Exactly one text must be drawn; any other count fails here.
        assertEquals(1, texts.size());
        return texts.get(0);
    }
}
