/*
 * A panel that slides out of view or back in, driven by finger movement that a scroll container
 * forwards through onTouchView. ACTION_DOWN records the start Y, and each later move, cancel or up
 * compares against it. When the finger has moved more than 10 px and no animation is running, the
 * panel's content is animated between scroll offset 0 and minus its measured height, and
 * isTopToBottom is flipped. The height is read once, after the first layout. Tapping the panel
 * opens MeasureResultActivity with measureId and finishes the host activity, so setActivity must
 * be called before any tap.
 */
package com.valdatro.zhinengjing.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.view.measure.MeasureResultActivity;

// 使用方法: 需要和 scrollView 配合使用,在 scrollView 的滚动监听里调用 onTouchView

public class SlidingView extends LinearLayout implements View.OnClickListener {

    /**
     * Each instance keeps its own open/closed and animating state.
     */
    public boolean isTopToBottom = false;
    /**
     * Set by the animator's update listener. It stays true while the scroll offset is between the
     * start and end values, and while it is true onTouchView starts no new slide.
     */
    public boolean isOpenAnim = false;
    public int mStartScrollViewY; //滚动开始时位置
    public int mEndScrollViewY; //滚动结束时位置
    public View mView;
    public String measureId;
    public Activity activity;
    public LinearLayout mRoot;
    /**
     * Stays 0 until the first global layout, so a swipe before then animates over zero pixels.
     */
    private int mFloatActionHeight;

    public SlidingView(Context context) {
        this(context, null);
    }

    public SlidingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setView must run first because initMeasure observes the mView it inflates.
        setView();
        initMeasure();
    }

    private void setView() {
        // The view is inflated without attaching and then added explicitly; findViewById then
        // locates the root inside it.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.view_sliding, this, false);
        addView(mView);
        mRoot = (LinearLayout) findViewById(R.id.ll_view_root);
        mRoot.setOnClickListener(this);
    }

    private void initMeasure() {
        ViewTreeObserver vto = mView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the height is captured only once
                // and later size changes are not seen.
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mFloatActionHeight = mRoot.getMeasuredHeight();
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMeasureId(String id) {
        this.measureId = id;
    }

    public void onTouchView(int action, float touchY) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartScrollViewY = (int) touchY;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mEndScrollViewY = (int) touchY;
                // A 10 px threshold filters out jitter. For example, a down at 100 and a move at
                // 108 gives 8 and does nothing, while 115 gives 15 and can trigger a slide.
                int scrollDistance = Math.abs(mEndScrollViewY - mStartScrollViewY);
                //从上往下滑动
                if (mEndScrollViewY > mStartScrollViewY && scrollDistance > 10 && !isOpenAnim && isTopToBottom) {
                    initFloatActionAnimation(-mFloatActionHeight, 0f);
                    // The flag flips as soon as the animator is started. isOpenAnim only becomes
                    // true at the first update, after the 20 ms start delay.
                    isTopToBottom = !isTopToBottom;
                }
                //从下往上滑动
                if (mEndScrollViewY <= mStartScrollViewY && scrollDistance > 10 && !isOpenAnim && !isTopToBottom) {
                    initFloatActionAnimation(0f, -mFloatActionHeight);
                    isTopToBottom = !isTopToBottom;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Passes measureId as the "measureId" extra, then finishes the current screen. A null
        // activity throws at this point.
        activity.startActivity(new Intent(activity, MeasureResultActivity.class).putExtra("measureId", measureId));
        activity.finish();
    }

    private void initFloatActionAnimation(final float startY, final float endY) {
        final ValueAnimator animator = ValueAnimator.ofFloat(startY, endY);
        animator.setDuration(200);
        animator.setStartDelay(20);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentY = (float) animation.getAnimatedValue();
                // The final frame delivers exactly endY, which clears the flag so that the next
                // swipe can animate.
                if (currentY == endY) {
                    isOpenAnim = false;
                } else {
                    isOpenAnim = true;
                }
                // scrollTo moves mView's content inside its own bounds, not the view itself.
                mView.scrollTo(0, (int) currentY);
            }
        });
        animator.start();
    }
}
