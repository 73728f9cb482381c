/*
 * Draws a window of item views around currentItem itself, without adding them as children, and
 * shifts them by scrollingOffset. Drags call doScroll, which moves the offset and steps
 * currentItem each time half an item is passed. A release either flings through the Scroller or
 * justifies the offset back to zero, and both are driven by the animator Runnable on the main
 * Handler. Item views are cached by index until the adapter is replaced or reports new data.
 * Scrolling listeners hear the start and end of each movement, and clicking listeners hear taps.
 */
package com.valdatro.zhinengjing.widget.wheelview.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.valdatro.zhinengjing.widget.wheelview.adapter.WheelViewAdapter;
import com.valdatro.zhinengjing.widget.wheelview.listener.OnWheelChangedListener;
import com.valdatro.zhinengjing.widget.wheelview.listener.OnWheelClickedListener;
import com.valdatro.zhinengjing.widget.wheelview.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件: a vertical wheel of the adapter's items with the current item in the middle.
 * Dragging moves the items, a fling keeps them going, and the wheel always comes to rest on a
 * whole item. The changing listeners hear every change of the current item; a wheel whose
 * adapter was replaced reports the next setCurrentItem even when the index stays the same,
 * since the item at that index is a new one. A change made from a wheel's own changing
 * listener is applied but not reported again.
 */
public class WheelView extends View {
    /**
     * DEF_VISIBLE_ITEMS is the row count asked for when the height is not fixed; JUSTIFY_DURATION
     * is the settle time in ms; FRAME_DELAY spaces animation frames 16 ms apart.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;
    private static final int FRAME_DELAY = 16;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /**
     * 0 means not yet known: getItemHeight measures it on demand, and invalidateItems resets it.
     */
    private int itemHeight = 0;
    // Pixels the items are moved from their rest position; positive shows earlier items
    private int scrollingOffset = 0;
    private boolean adapterChanged = false;
    private boolean notifying = false;

    // Item views by index, made once per adapter so that restyled views keep their style
    private final SparseArray<View> items = new SparseArray<>();
    // Parent for inflating item views; never shown itself
    private LinearLayout itemsLayout;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Scroller's position at the previous frame; each frame scrolls by the difference, and
     * both fling and justify start the Scroller at 0.
     */
    private int lastScrollY;
    /**
     * Tells the animator whether the run that just ended was a settle, which ends scrolling, or a
     * fling, which still needs a settle.
     */
    private boolean justifying;
    /**
     * True between onScrollingStarted and onScrollingFinished; it makes startScrolling report only
     * once per movement.
     */
    private boolean isScrollingPerformed;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastTouchY;
    /**
     * Turns true once the finger passes touchSlop; before that, the gesture may still be a click.
     */
    private boolean moved;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private Paint linePaint;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the Scroller to now; e.g. positions 0, 35 and 62 give
            // deltas of 35 and 27.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            // A non-cyclic wheel that hits an end stops the fling at once; a zero delta does not
            // count as stopped.
            boolean stopped = delta != 0 && doScroll(delta);
            if (stopped) {
                scroller.forceFinished(true);
                more = false;
            }
            // Frames repeat while the Scroller runs; afterwards, a finished settle ends scrolling,
            // and a finished fling is followed by a settle onto a whole item.
            if (more && !scroller.isFinished()) {
                handler.postDelayed(this, FRAME_DELAY);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Slop and fling limits are the platform's values scaled for this display.
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // Separator lines are one density unit thick, but never thinner than 1px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /**
     * Sets how many items the wheel asks room for when its height is not fixed by the layout.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes clear the item cache.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        adapterChanged = true;
        // currentItem is kept; getItemHeight falls back to item 0 when it lies outside the new
        // range.
        scrollingOffset = 0;
        invalidateItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to index at once. Out of range, a cyclic wheel wraps round and any other
     * wheel stops at its first or last item.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items, the call is ignored and currentItem stays.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // E.g. with 5 items, -1 wraps to 4 and 7 wraps to 2.
            index = wrap(index, count);
        } else {
            // E.g. with 5 items, -3 clamps to 0 and 9 clamps to 4.
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index != currentItem || adapterChanged) {
            // A running fling or settle is cut off without a finished report, and resetting the
            // offset puts the new item exactly in the middle.
            stopScrolling();
            scrollingOffset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }


    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }


    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }


    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        adapterChanged = false;
        if (notifying) {
            return;
        }
        notifying = true;
        try {
            // Listeners are iterated over a copy, so one may add listeners while being told.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        } finally {
            // Clears the guard even if a listener throws, so later changes are still reported.
            notifying = false;
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        index %= count;
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up by count.
        return index < 0 ? index + count : index;
    }

    private void invalidateItems() {
        // An empty cache makes getItemView ask the adapter again, and itemHeight 0 makes the
        // height be measured again.
        items.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private View getItemView(int index) {
        View view = items.get(index);
        if (view == null && viewAdapter != null) {
            // Asked for with no view to reuse and with itemsLayout as parent, so inflated views
            // get vertical LinearLayout params; the view is not added to itemsLayout here.
            view = viewAdapter.getItem(index, null, itemsLayout);
            if (view != null) {
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                items.put(index, view);
            }
        }
        return view;
    }

    /**
     * Height of one item: the measured height of the current item's view.
     */
    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        int count = getItemsCount();
        if (count > 0) {
            // The current item's view sets the height for every row; an out-of-range currentItem
            // falls back to item 0.
            View view = getItemView(currentItem >= 0 && currentItem < count ? currentItem : 0);
            if (view != null) {
                // UNSPECIFIED in both directions gives the view's natural height.
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        // Without a usable view, the wheel's own height is split evenly, e.g. 250px over 5 rows
        // gives 50; before the first layout getHeight is 0, and the height stays unknown.
        if (itemHeight == 0 && getHeight() > 0) {
            itemHeight = getHeight() / Math.max(1, visibleItems);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            int desired = 0;
            int count = getItemsCount();
            // The desired width is the widest of at most the first 50 items plus padding; under
            // AT_MOST it is capped at the given size.
            for (int i = 0; i < count && i < 50; i++) {
                View view = getItemView(i);
                if (view != null) {
                    view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    desired = Math.max(desired, view.getMeasuredWidth());
                }
            }
            desired += getPaddingLeft() + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(desired, widthSize) : desired;
        }
        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            // E.g. 5 rows of 40px with 10px of padding top and bottom ask for 220.
            int desired = getItemHeight() * Math.max(1, visibleItems) + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(desired, heightSize) : desired;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int h = getItemHeight();
        if (count == 0 || h == 0) {
            return;
        }
        int width = getWidth();
        int center = getHeight() / 2;
        // reach covers every row that can show plus two for the offset; e.g. height 220 and rows
        // of 40 give 110/40 + 2 = 4 rows each side.
        int reach = center / h + 2;
        for (int k = -reach; k <= reach; k++) {
            int index = currentItem + k;
            if (isCyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = getItemView(index);
            if (view == null) {
                continue;
            }
            // Each view is sized to the wheel's width and the row height, then drawn by moving the
            // canvas to its row.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, h);
            // E.g. center 110, h 40, k 1 and offset 12 give 110 - 20 + 40 + 12 = 142.
            int top = center - h / 2 + k * h + scrollingOffset;
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines mark the top and bottom of the middle row.
        canvas.drawLine(0, center - h / 2, width, center - h / 2, linePaint);
        canvas.drawLine(0, center + h / 2, width, center + h / 2, linePaint);
    }

    /**
     * Moves the items by dy pixels and makes the item nearest the middle the current one.
     * Returns true when a non-cyclic wheel hit its first or last item.
     */
    private boolean doScroll(int dy) {
        int h = getItemHeight();
        int count = getItemsCount();
        if (h == 0 || count == 0) {
            return true;
        }
        scrollingOffset += dy;
        int item = currentItem;
        boolean stopped = false;
        // Each time the offset passes half an item, the current item steps once and the offset
        // comes back by one item; e.g. h 40 with offset 15 plus dy 10 gives 25 > 20, so the
        // previous item becomes current and the offset is -15.
        while (scrollingOffset > h / 2) {
            if (!isCyclic && item <= 0) {
                break;
            }
            item--;
            scrollingOffset -= h;
        }
        while (scrollingOffset < -h / 2) {
            if (!isCyclic && item >= count - 1) {
                break;
            }
            item++;
            scrollingOffset += h;
        }
        if (!isCyclic) {
            // At either end of a non-cyclic wheel, any offset past it is dropped and stopped is
            // returned; e.g. at item 0 an offset of 8 becomes 0.
            if ((item <= 0 && scrollingOffset > 0) || (item >= count - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
                stopped = true;
            }
        } else {
            item = wrap(item, count);
        }
        if (item != currentItem) {
            changeCurrentItem(item);
        }
        invalidate();
        return stopped;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes every touch without acting on it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(animator);
                scroller.forceFinished(true);
                downY = y;
                lastTouchY = y;
                moved = false;
                if (getParent() != null) {
                    // Keeps a surrounding scrolling parent from taking over a vertical drag on the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(y - downY) > touchSlop) {
                    moved = true;
                    startScrolling();
                }
                if (moved) {
                    // Only whole pixels are applied, and lastTouchY advances by the same amount,
                    // so fractions carry over; e.g. going from 100.0 to 102.7 applies 2 and leaves
                    // lastTouchY at 102.0.
                    int delta = (int) (y - lastTouchY);
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A touch that never moved is a click; if its ACTION_DOWN cut a fling or settle
                // short, justify first puts the wheel back on a whole item.
                if (!moved) {
                    if (isScrollingPerformed) {
                        justify();
                    }
                    click(y);
                } else {
                    // Velocity is in pixels per second, capped at the platform maximum; at or
                    // below the minimum, a release just settles.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling((int) velocity);
                    } else {
                        justify();
                    }
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (moved || isScrollingPerformed) {
                    justify();
                }
                recycleTracker();
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void click(float y) {
        int h = getItemHeight();
        if (h == 0) {
            return;
        }
        int distance = (int) y - getHeight() / 2;
        // The tap's distance from the middle is rounded to whole rows; with h 40, a tap 50px below
        // gives (50+20)/40 = 1, and one 70px above gives (-70-20)/40 = -2.
        int steps = (distance > 0 ? distance + h / 2 : distance - h / 2) / h;
        int index = currentItem + steps;
        int count = getItemsCount();
        if (isCyclic) {
            index = wrap(index, count);
        } else if (index < 0 || index >= count) {
            return;
        }
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, index);
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void fling(int velocity) {
        startScrolling();
        justifying = false;
        lastScrollY = 0;
        // The Scroller starts at 0 with near-unbounded limits, so a fling ends only by slowing
        // down or by doScroll hitting an end.
        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        handler.removeCallbacks(animator);
        handler.post(animator);
    }

    /**
     * Brings the nearest item to rest in the middle.
     */
    private void justify() {
        handler.removeCallbacks(animator);
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        startScrolling();
        justifying = true;
        lastScrollY = 0;
        // Scrolls by -scrollingOffset; doScroll keeps the offset within half an item, so the
        // nearest item is the one that lands, e.g. an offset of 12 moves by -12.
        scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
        handler.post(animator);
    }

    private void finishScrolling() {
        justifying = false;
        // The finished report goes out only if a start was reported.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Ends any running fling or settle at once.
     */
    private void stopScrolling() {
        handler.removeCallbacks(animator);
        scroller.forceFinished(true);
        justifying = false;
        isScrollingPerformed = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending frames are dropped when the wheel leaves the window.
        stopScrolling();
        super.onDetachedFromWindow();
    }
}
