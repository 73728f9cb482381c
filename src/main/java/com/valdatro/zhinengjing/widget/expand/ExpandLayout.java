package com.valdatro.zhinengjing.widget.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可展开收起的布局: holds its content at full height when expanded and at no height when
 * collapsed; toggleExpand animates between the two.
 */
public class ExpandLayout extends FrameLayout {
    private static final long ANIMATION_DURATION = 300;
    private boolean isExpand = true;
    private ValueAnimator animator;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the content open or closed at once, without animation.
     */
    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        cancelAnimation();
        setHeight(isExpand ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Opens a closed layout or closes an open one, animating its height.
     */
    public void toggleExpand() {
        isExpand = !isExpand;
        int from = getHeight();
        int to = isExpand ? contentHeight() : 0;
        cancelAnimation();
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An open layout follows its content again once the animation is over
                if (!cancelled && isExpand) {
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Height the content needs at the layout's present width.
     */
    private int contentHeight() {
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }
}
