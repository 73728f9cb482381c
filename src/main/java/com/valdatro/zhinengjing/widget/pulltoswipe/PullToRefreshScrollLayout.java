/*
 * Lays out a header, the wrapped child and a footer in one column shifted by the current pull, and
 * runs a state machine that turns vertical drags into refresh and load requests.
 * dispatchTouchEvent sees each event before the child. It grows pullDownY or pullUpY by half the
 * finger's movement and switches between INIT and the RELEASE_ states against the bar heights. On
 * lift it enters REFRESHING or LOADING and calls the listener. backAnimator, run on the main
 * Handler, slides the pull back to the bar height while work runs, or else to zero.
 */
package com.valdatro.zhinengjing.widget.pulltoswipe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;

/**
 * 下拉刷新上拉加载: wraps one scrolling child. Pulling it down from its top and letting go past the
 * header's height asks OnRefreshListener.onRefresh; pulling it up from its bottom past the
 * footer's height asks onLoadMore. The header or footer stays out, turning, until
 * refreshFinish or loadmoreFinish reports the result, which shows for a moment before it goes.
 * Whether the child is at its top or bottom is asked through Pulled when the child implements
 * it, else through the child's own scrolling.
 */
public class PullToRefreshScrollLayout extends ViewGroup {
    /**
     * Any result other than SUCCEED or NO_MORE shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    public static final int NO_MORE = 2;

    /**
     * DONE marks a finished refresh or load on its way back; backAnimator returns it to INIT once
     * both pulls reach zero, and changeState changes no view for it, so the result text stays
     * while the bar slides away.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * Finger movement is divided by this before it moves the child; e.g. a 100px drag pulls 50px.
     */
    private static final float RESISTANCE = 2f;
    /**
     * FRAME_DELAY is the gap in ms between slide-back steps; RESULT_DELAY is how long the result
     * text shows before the slide starts.
     */
    private static final int FRAME_DELAY = 10;
    private static final int RESULT_DELAY = 1000;

    private int state = INIT;
    private OnRefreshListener mListener;
    private float downY;
    private float lastY;
    // How far the child is pulled down (>= 0) or up (<= 0)
    private float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * True while a finger is down; backAnimator holds the pull at the bar height only when no
     * finger is down.
     */
    private boolean isTouch = false;
    /**
     * Set when a second finger goes down or up; the next move is then skipped, apart from updating
     * lastY, so the jump in getY between pointers does not pull the child.
     */
    private boolean multiTouch = false;

    private View pullableView;
    private LinearLayout refreshView;
    private LinearLayout loadmoreView;
    private ProgressBar refreshingView;
    private ProgressBar loadingView;
    private TextView refreshStateTextView;
    private TextView loadStateTextView;
    /**
     * The measured header and footer heights, set in onMeasure: the pull that arms a refresh or
     * load and the height held while it runs.
     */
    private float refreshDist;
    private float loadmoreDist;
    /**
     * 8dp in pixels; a total pull beyond it sends the child a cancel.
     */
    private int moveSlop;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable backAnimator = new Runnable() {
        @Override
        public void run() {
            // Each step moves at least 8dp or a fifth of the remaining pull, whichever is larger;
            // at density 2, a 200px pull steps by 40 to 160, and a 30px pull steps by 16 to 14 and
            // then to 0.
            float speed = 8 * getResources().getDisplayMetrics().density;
            boolean moving = true;
            // While refreshing with no finger down, a pull at or below the header height snaps to
            // exactly that height and stops; a longer pull first shrinks toward it.
            if (!isTouch && state == REFRESHING && pullDownY <= refreshDist) {
                pullDownY = refreshDist;
                moving = false;
            } else if (!isTouch && state == LOADING && -pullUpY <= loadmoreDist) {
                pullUpY = -loadmoreDist;
                moving = false;
            } else if (pullDownY > 0) {
                pullDownY = Math.max(0, pullDownY - Math.max(speed, pullDownY / 5));
            } else if (pullUpY < 0) {
                pullUpY = Math.min(0, pullUpY + Math.max(speed, -pullUpY / 5));
            }
            // Reaching zero ends the animation and resets the state to INIT unless a refresh or
            // load still runs.
            if (pullDownY == 0 && pullUpY == 0) {
                moving = false;
                if (state != REFRESHING && state != LOADING) {
                    changeState(INIT);
                }
            }
            // onLayout positions everything from pullDownY + pullUpY, so each step needs a new
            // layout.
            requestLayout();
            if (moving) {
                handler.postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public PullToRefreshScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        moveSlop = (int) (8 * context.getResources().getDisplayMetrics().density);
        refreshView = makeStateView(context);
        // makeStateView puts the ProgressBar at index 0 and the TextView at index 1; these casts
        // depend on that order.
        refreshingView = (ProgressBar) refreshView.getChildAt(0);
        refreshStateTextView = (TextView) refreshView.getChildAt(1);
        loadmoreView = makeStateView(context);
        loadingView = (ProgressBar) loadmoreView.getChildAt(0);
        loadStateTextView = (TextView) loadmoreView.getChildAt(1);
        // Added in the constructor, so the bars are the first two children and any child from XML
        // comes after them; content() tells them apart by identity.
        addView(refreshView);
        addView(loadmoreView);
        changeState(INIT);
    }

    private LinearLayout makeStateView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // Both bars share this height from a dimen resource; the text is padded left by a fifth of
        // it to set it off from the spinner.
        int height = getResources().getDimensionPixelSize(R.dimen.pull_refresh_state_height);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.color_gray9));
        textView.setPadding(height / 5, 0, 0, 0);
        layout.addView(textView);
        return layout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends a refresh with SUCCEED, FAIL or NO_MORE.
     */
    public void refreshFinish(int refreshResult) {
        // The spinner stops and the result text shows at once; finishLater decides how long it
        // stays.
        refreshingView.setVisibility(View.GONE);
        refreshStateTextView.setText(refreshResult == SUCCEED ? R.string.pull_refresh_succeed
                : refreshResult == NO_MORE ? R.string.pull_no_more : R.string.pull_refresh_fail);
        finishLater();
    }

    /**
     * Ends a load of more data with SUCCEED, FAIL or NO_MORE.
     */
    public void loadmoreFinish(int refreshResult) {
        loadingView.setVisibility(View.GONE);
        loadStateTextView.setText(refreshResult == SUCCEED ? R.string.pull_load_succeed
                : refreshResult == NO_MORE ? R.string.pull_no_more : R.string.pull_load_fail);
        finishLater();
    }

    private void finishLater() {
        // While the child is still pulled, the result stays for RESULT_DELAY ms before sliding
        // back; with nothing pulled, the state goes through DONE straight to INIT, which resets
        // both texts.
        if (pullDownY > 0 || pullUpY < 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeState(DONE);
                    hide();
                }
            }, RESULT_DELAY);
        } else {
            changeState(DONE);
            changeState(INIT);
        }
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                refreshingView.setVisibility(View.GONE);
                refreshStateTextView.setText(R.string.pull_to_refresh);
                loadingView.setVisibility(View.GONE);
                loadStateTextView.setText(R.string.pull_up_to_load);
                break;
            case RELEASE_TO_REFRESH:
                refreshStateTextView.setText(R.string.pull_release_to_refresh);
                break;
            case REFRESHING:
                refreshingView.setVisibility(View.VISIBLE);
                refreshStateTextView.setText(R.string.pull_refreshing);
                break;
            case RELEASE_TO_LOAD:
                loadStateTextView.setText(R.string.pull_release_to_load);
                break;
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                loadStateTextView.setText(R.string.pull_loading);
                break;
        }
    }

    private void hide() {
        // Removing first keeps a single backAnimator chain, so repeated calls do not speed up the
        // slide.
        handler.removeCallbacks(backAnimator);
        handler.post(backAnimator);
    }

    private boolean canPullDown() {
        View content = content();
        if (content instanceof Pulled) {
            return ((Pulled) content).canPullDown();
        }
        // Without Pulled, a pull down needs a child that cannot scroll further up, that is, one at
        // its top; with no child, neither pull is allowed.
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        if (content instanceof Pulled) {
            return ((Pulled) content).canPullUp();
        }
        return content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracking the pull here lets the layout watch the whole gesture while the child keeps
        // scrolling until it reaches an edge.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                // A new touch stops any slide back, so the finger takes over the pull where it is.
                handler.removeCallbacks(backAnimator);
                multiTouch = false;
                isTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    // The movement since the last event, halved; e.g. going from y 300 to 340 adds
                    // 20 to pullDownY.
                    float dy = (ev.getY() - lastY) / RESISTANCE;
                    // An existing pull is followed both ways, and a new pull down needs a downward
                    // move, no pull up, no load running and the child at its top. Each pull is
                    // capped at the layout's height and stops at zero.
                    if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && canPullDown())) {
                        pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
                    } else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && canPullUp())) {
                        pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
                    }
                } else {
                    multiTouch = false;
                }
                lastY = ev.getY();
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                    // State follows the pull only outside a running refresh or load; e.g. with a
                    // 60px header, a pull of 60 or more shows the release text, and less shows the
                    // pull text.
                    if (pullDownY > 0 && state != REFRESHING) {
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    } else if (pullUpY < 0 && state != LOADING) {
                        changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
                    }
                    // While the child is pulled it must not scroll or take the touch as a tap
                    if (pullDownY - pullUpY > moveSlop) {
                        // E.g. with moveSlop 16, a pull of 17 turns this move into a cancel.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                // A listener that finishes at once, as PullToRefreshListener does, still has its
                // header held and its result shown for RESULT_DELAY, because finishLater posts its
                // end and hide then runs.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                // Slides back to the bar height while work runs, or to zero otherwise.
                if (state != DONE) {
                    hide();
                }
                break;
        }
        // The event, possibly rewritten as a cancel, still reaches the child, and returning true
        // keeps this layout getting the rest of the gesture even if the child declines it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * The layout's own child: the one that is neither the header nor the footer.
     */
    private View content() {
        // Found once and cached; if several children qualify, the last one is used.
        if (pullableView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != refreshView && child != loadmoreView) {
                    pullableView = child;
                }
            }
        }
        return pullableView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The bars are measured first so refreshDist and loadmoreDist are current for the next
        // layout; they add nothing to this layout's height.
        measureChild(refreshView, widthMeasureSpec, heightMeasureSpec);
        measureChild(loadmoreView, widthMeasureSpec, heightMeasureSpec);
        refreshDist = refreshView.getMeasuredHeight();
        loadmoreDist = loadmoreView.getMeasuredHeight();
        View content = content();
        if (content != null) {
            // With an exact height the child fills it; otherwise the layout takes the child's own
            // measured height.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                content.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(content, widthMeasureSpec, heightMeasureSpec);
                height = content.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // offset is the sum of both pulls. The header sits just above the child and the footer
        // just below it, so at offset 0 both lie outside the layout's bounds; a pull of 40 brings
        // the header's lower 40px into view.
        int offset = (int) (pullDownY + pullUpY);
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
        int contentHeight = 0;
        View content = content();
        if (content != null) {
            contentHeight = content.getMeasuredHeight();
            content.layout(0, offset, width, offset + contentHeight);
        }
        loadmoreView.layout(0, offset + contentHeight, width, offset + contentHeight + loadmoreView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending backAnimator or finishLater runnable so none runs after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Called from dispatchTouchEvent when a refresh or load starts; until refreshFinish or
     * loadmoreFinish is called, the header or footer stays held in view.
     */
    public interface OnRefreshListener {
        /**
         * 刷新操作
         */
        void onRefresh(PullToRefreshScrollLayout pullToRefreshLayout);

        /**
         * 加载操作
         */
        void onLoadMore(PullToRefreshScrollLayout pullToRefreshLayout);
    }
}
