/*
 * All of the wheel's state is the float position. A drag moves it by the finger's travel divided
 * by the item height, held to the ends unless the wheel is cyclic. On release, settleAt animates
 * it to a rounded target. Only an animation that is not cancelled snaps it to an index and calls
 * notifySelected, which calls the listener only when the index differs from lastSelected.
 * setAdapter and setCurrentItem set lastSelected without notifying, so changes made in code do not
 * reach the listener.
 */
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Stands for Android-PickerView 4.x's WheelView (replacement, not the library): a vertical wheel of
 * text items, seven in view, the chosen one in the middle between two lines. Dragging turns it, a
 * fling keeps it turning, and it always comes to rest on an item, then tells the listener. A cyclic
 * wheel wraps around; otherwise it stops at its ends. The label follows every item's text, or, as a
 * centre label, only the middle one.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private String label;
    private boolean centerLabel = true;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private final int dividerColor = 0xFFD5D5D5;
    /** The wheel's turn, in items: the middle shows the item at its nearest whole value. */
    private float position;
    private int lastSelected = -1;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18f);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        position = clampIndex(Math.round(position));
        lastSelected = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0f) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setCurrentItem(int index) {
        stopAnimation();
        position = clampIndex(index);
        lastSelected = getCurrentItem();
        invalidate();
    }

    public int getCurrentItem() {
        return clampIndex(Math.round(position));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clampIndex(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private float itemHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (metrics.descent - metrics.ascent) * lineSpacingMultiplier;
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        String text = item == null ? "" : item.toString();
        if (!centerLabel && label != null) {
            text += label;
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0f;
        for (int i = 0; i < count(); i++) {
            widest = Math.max(widest, paint.measureText(textAt(i)));
        }
        if (centerLabel && label != null) {
            widest += 2 * paint.measureText(label);
        }
        int width = resolveSize((int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int count = count();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2;
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1;
        for (int i = first; i <= last; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            float y = centerY + (i - position) * itemHeight;
            boolean middle = Math.abs(y - centerY) < itemHeight / 2;
            paint.setColor(middle ? textColorCenter : textColorOut);
            canvas.drawText(textAt(clampIndex(i)), centerX, y + baselineOffset, paint);
        }
        if (centerLabel && label != null && label.length() > 0) {
            paint.setColor(textColorCenter);
            paint.setTextAlign(Paint.Align.LEFT);
            float textWidth = paint.measureText(textAt(getCurrentItem()));
            canvas.drawText(label, centerX + textWidth / 2 + 4, centerY + baselineOffset, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                position = limit(position + (lastY - event.getY()) / itemHeight());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries on for about a third of a second's worth of its speed.
                float target = Math.round(limit(position - velocity * 0.3f / itemHeight()));
                settleAt(target);
                return true;
            default:
                return true;
        }
    }

    private float limit(float value) {
        if (cyclic) {
            return value;
        }
        return Math.max(0f, Math.min(count() - 1, value));
    }

    private void settleAt(float target) {
        float distance = Math.abs(target - position);
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration((long) Math.min(800, 120 + distance * 60));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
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
                if (!cancelled) {
                    position = getCurrentItem();
                    invalidate();
                    notifySelected();
                }
            }
        });
        animator.start();
    }

    private void notifySelected() {
        int selected = getCurrentItem();
        if (selected != lastSelected) {
            lastSelected = selected;
            if (listener != null) {
                listener.onItemSelected(selected);
            }
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
