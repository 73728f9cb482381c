/*
 * Exercises several custom widgets under Robolectric by building them in a bare Activity and
 * feeding them the touches, clock time and content a device would give. A slow drag helper moves a
 * WheelView and a PullToRefreshScrollLayout. Idling the main looper lets animations and posted
 * work run. A Canvas that records draw calls locates the progress bar's point and tip, and a
 * ContentProvider registered for MediaStore's authority supplies image rows to the image selector.
 * Callbacks are recorded in the events list and their order is checked.
 */
package com.valdatro.zhinengjing.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.imageSelector.ImgSelActivity;
import com.valdatro.zhinengjing.widget.imageSelector.utils.ConfigUtils;
import com.valdatro.zhinengjing.widget.progress.HorizontalFinishPercentProgressBar;
import com.valdatro.zhinengjing.widget.pulltoswipe.PullToRefreshListener;
import com.valdatro.zhinengjing.widget.pulltoswipe.PullToRefreshScrollLayout;
import com.valdatro.zhinengjing.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.valdatro.zhinengjing.widget.wheelview.listener.OnWheelScrollListener;
import com.valdatro.zhinengjing.widget.wheelview.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wheel, the pull-to-refresh layout and the image selector under a user's touch.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for every test, so this list starts empty in each one and holds
     * callback records in arrival order.
     */
    private final List<String> events = new ArrayList<>();

    private static void idle(int seconds) {
        // Runs main-looper tasks due within the given number of seconds while advancing the clock;
        // zero runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A slow drag from y = from to y = to, held still at the end so that it does not fling.
     */
    private static void drag(View view, int from, int to) {
        // Every event shares this down time, so the view sees them as one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Ten even steps 50 ms apart: for from 300 and to 190, step i moves to 300 - 11·i,
        // reaching 190 at 500 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10f, 0));
        }
        // A second move at the end point, 400 ms after the last step, leaves the tracked velocity
        // near zero, so the release below starts no fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void aDraggedWheelComesToRestOnTheNearestItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(wheel, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(root);
        // The anonymous adapter labels each of its 20 items with its index, so the current item
        // equals the number shown.
        wheel.setViewAdapter(new AbstractWheelTextAdapter(activity, R.layout.x_wheel_item_text, R.id.tempValue, 0, 24, 18) {
            @Override
            protected CharSequence getItemText(int index) {
                return "" + index;
            }

            @Override
            public int getItemsCount() {
                return 20;
            }
        });
        // Records each item change as old>new.
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("finished on " + w.getCurrentItem());
            }
        });
        // Lets the first layout pass run so the wheel has its size before the drag.
        idle(0);

        // Items are 40px high: 110px up is two items and three quarters
        drag(wheel, 300, 190);
        // One second covers the settling scroll: 2.75 items of travel end on item 3, and each item
        // crossed fires one change between started and finished.
        idle(1);

        assertEquals("[started, 0>1, 1>2, 2>3, finished on 3]", events.toString());
    }

    @Test
    public void aListPulledPastItsEndsAsksForRefreshOrMoreAndGoesBackWhenFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshScrollLayout layout = new PullToRefreshScrollLayout(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Rows are 100px high, so 20 of them make 2000px and the list can scroll to both
                // ends.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        layout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        layout.setOnRefreshListener(new PullToRefreshScrollLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshScrollLayout pullToRefreshLayout) {
                events.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshScrollLayout pullToRefreshLayout) {
                events.add("more");
            }
        });
        // Ends the refresh and the load-more as the app would, reading the static REFRESH_RESULT
        // set before each call.
        PullToRefreshListener finisher = new PullToRefreshListener();
        idle(0);

        // The header stays out while the refresh runs
        drag(layout, 100, 300);
        // The 200px pull reaches past the refresh trigger; a second later the list sits one header
        // height down, because no result has come yet.
        idle(1);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.pull_refresh_state_height),
                recyclerView.getTop());
        // REFRESH_RESULT is static and read by the call below, so it has to be set first: 0 here,
        // 2 for the load-more.
        PullToRefreshListener.REFRESH_RESULT = 0;
        finisher.onRefresh(layout);
        // Three seconds let the layout show the result and slide back, returning the list's top to
        // 0.
        idle(3);
        assertEquals(0, recyclerView.getTop());

        // Scrolls to the last row so the upward pull that follows starts at the list's end.
        recyclerView.scrollToPosition(19);
        idle(0);
        drag(layout, 400, 100);
        PullToRefreshListener.REFRESH_RESULT = 2;
        finisher.onLoadMore(layout);
        idle(3);

        // Each pull asked once, in order, and after the load-more result the list is back at rest
        // too.
        assertEquals("[refresh, more]", events.toString());
        assertEquals(0, recyclerView.getTop());
    }

    @Test
    public void theScoreGaugesTakeTheRoomThatWrapContentGives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Offers at most 300px both ways; each gauge is expected to take the whole 300 in both
        // directions.
        int atMost = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST);
        for (View gauge : new View[]{new DashBoardView(activity), new SmallDashBoardView(activity)}) {
            gauge.measure(atMost, atMost);
            assertEquals(300, gauge.getMeasuredWidth());
            assertEquals(300, gauge.getMeasuredHeight());
        }
    }

    /**
     * A bar made in code, wrap_content in a 600px row. At density 1 its tip box is 90px wide and
     * its track runs from 15 to 585.
     */
    private static HorizontalFinishPercentProgressBar progressBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalFinishPercentProgressBar bar = new HorizontalFinishPercentProgressBar(activity);
        FrameLayout row = new FrameLayout(activity);
        row.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring and laying out the row by hand gives the bar its size without a draw pass;
        // pointAndTip needs this, since a bitmap of zero width can't be created.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 600, 200);
        return bar;
    }

    /**
     * Where the bar draws its point, and the middle of its tip box (its text).
     */
    private static float[] pointAndTip(View bar) {
        float[] at = new float[2];
        // The overrides keep only the last circle centre x and the last text x, because later
        // calls overwrite earlier ones.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                at[0] = cx;
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                at[1] = x;
            }
        });
        return at;
    }

    @Test
    public void aProgressBarMadeInCodeFillsItsRowAndEndsOnTheTrack() {
        HorizontalFinishPercentProgressBar bar = progressBar();
        assertEquals(600, bar.getWidth());
        bar.setCurrentProgress(100);
        float[] at = pointAndTip(bar);
        // At 100 percent the point sits on the track's right end, 585.
        assertEquals(585, at[0], 0.5);
        // Half of the 90px tip box is 45, so a tip centre within 45px of the point keeps the point
        // under the box.
        assertTrue(at[0] + " under " + at[1], Math.abs(at[1] - at[0]) <= 45);
    }

    @Test
    public void aProgressBarAnimatedAgainKeepsItsTipOverItsPointAndStopsAtZero() {
        HorizontalFinishPercentProgressBar bar = progressBar();
        // Two animations run to completion one after the other, from 90 down to 5.
        bar.setProgressWithAnimation(90);
        idle(1);
        bar.setProgressWithAnimation(5);
        idle(1);
        float[] at = pointAndTip(bar);
        assertTrue(at[0] + " under " + at[1], Math.abs(at[1] - at[0]) <= 45);

        // Zero while the next animation is under way
        bar.setProgressWithAnimation(80);
        // Set before the 80 animation has run a frame, so 0 must replace it rather than be
        // overtaken by it.
        bar.setProgressWithAnimation(0);
        idle(1);
        // At zero the point rests on the track's left end, 15.
        assertEquals(15, pointAndTip(bar)[0], 0.5);
    }

    /**
     * The device's images as MediaStore lists them.
     */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance held by the resolver and the test share one list; the
         * test clears it before filling it.
         */
        public static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection as its columns, and addRow needs exactly
            // one value per column, so only three-column queries are answered; each row gives the
            // full path, the file name and 0.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path, new File(path).getName(), 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theImageSelectorReturnsTheTickedPathsUpToItsLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the selector starts, so it can load the images.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Media.paths.clear();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            File file = new File(app.getCacheDir(), "DCIM/" + name);
            file.getParentFile().mkdirs();
            // Empty files are enough, because only their paths travel through the cursor and the
            // result.
            new FileOutputStream(file).close();
            Media.paths.add(file.getAbsolutePath());
        }
        // Registers the provider under MediaStore's authority, so the selector's queries there
        // reach the list above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        Intent intent = new Intent(app, ImgSelActivity.class)
                .putExtra("config", ConfigUtils.getImageConfig(true, true, 2));
        ImgSelActivity activity = Robolectric.buildActivity(ImgSelActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.img_sel_grid);
        // Polls up to 100 times at 20 ms, about two seconds, running due main-looper work after
        // each sleep until the grid has items.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            idle(0);
        }

        // The camera cell, then the three images; the third tick is one too many
        assertEquals(4, grid.getAdapter().getCount());
        for (int position = 1; position <= 3; position++) {
            // Position 0 is the camera cell, so positions 1 to 3 are a.jpg, b.jpg and c.jpg; a
            // null convertView builds a fresh cell each time.
            grid.getAdapter().getView(position, null, grid).findViewById(R.id.img_sel_item_check).performClick();
        }
        activity.findViewById(R.id.img_sel_submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only the first two ticks count, and they come back in tick order as absolute paths.
        assertEquals(Arrays.asList(Media.paths.get(0), Media.paths.get(1)),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("result"));
    }
}
