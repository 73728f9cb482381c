/*
 * Draws a ring-shaped progress control and turns touches into progress changes or tap and
 * long-press reports. Both setProgress and dragging go through updateProgress, which clamps the
 * value into 0..max and skips unchanged values. Its fromUser flag tells the listener which of the
 * two made the change. onDraw paints a full grey track, then a green arc from twelve o'clock whose
 * sweep is set by progress/max. On ACTION_DOWN, onTouchEvent decides whether the gesture is a drag
 * on the ring. Drags skip the GestureDetector, and every other touch is handed to it for click and
 * long press.
 */
package com.valdatro.zhinengjing.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形进度条: a ring whose arc, drawn clockwise from the top, shows progress out of max. Dragging
 * along the ring sets the progress; a tap and a long press inside the ring are reported as such
 * to the OnCircularSeekBarChangeListener.
 */
public class CircularMusicProgressBar extends View {
    /**
     * Fixed at 100, so each unit of progress is 3.6 degrees of arc.
     */
    private final int max = 100;
    private int progress = 0;
    private float ringWidth;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private OnCircularSeekBarChangeListener listener;
    private GestureDetector gestureDetector;
    /**
     * Decided on ACTION_DOWN and kept for the whole gesture, so a finger that drifts off the ring
     * keeps dragging until it lifts.
     */
    private boolean dragging;

    public CircularMusicProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CircularMusicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircularMusicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ringWidth = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#03BA72"));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent claim ACTION_DOWN, so
                // onTouchEvent returns true and the view keeps getting the gesture's later events
                // even when it is not clickable.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onClick(CircularMusicProgressBar.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(CircularMusicProgressBar.this);
                }
            }
        });
    }

    public void setOnCircularBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // Clamps before comparing: -5 becomes 0, and if progress is already 0 nothing is redrawn
        // or reported.
        value = Math.max(0, Math.min(value, max));
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side and is centred along the other; e.g. a 200×120 view gives
        // size 120 and a left offset of 40.
        float size = Math.min(getWidth(), getHeight());
        // The stroke is centred on the oval's edge, so half of it is inset to keep the stroke
        // inside the square; with ringWidth 8 on a 120 square, the oval runs from 44 to 156
        // across.
        float inset = ringWidth / 2;
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        ringRect.set(left, top, left + size - ringWidth, top + size - ringWidth);
        canvas.drawArc(ringRect, 0, 360, false, trackPaint);
        // A start of -90 is twelve o'clock; e.g. progress 25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(ringRect, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float distance = (float) Math.hypot(dx, dy);
        switch (event.getAction()) {
            // With radius 60 and ringWidth 8, distances above 36 and up to 68 count as the ring.
            case MotionEvent.ACTION_DOWN:
                // A touch on the ring itself drags the progress; one further in is a tap or press
                dragging = distance > radius - 3 * ringWidth && distance <= radius + ringWidth;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting after a drag ends it without applying the lift position and without
                // reaching the gesture detector, so a drag never also reports a click.
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
        }
        // For a ring touch this runs from ACTION_DOWN onward, so the first touch already sets
        // progress, and the GestureDetector sees none of the gesture.
        if (dragging) {
            // atan2(dx, -dy) measures clockwise from twelve o'clock because screen y grows
            // downward: straight right gives 90, straight below 180, and straight left -90, which
            // becomes 270.
            double angle = Math.toDegrees(Math.atan2(dx, -dy));
            if (angle < 0) {
                angle += 360;
            }
            // Degrees scale to 0..max and round; e.g. 270 gives 75, and 359 gives round(99.7) =
            // 100.
            updateProgress((int) Math.round(angle / 360 * max), true);
            return true;
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
