package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Stands for MPAndroidChart 3.0.x's LineChart (replacement, not the library). Draws each data set
 * as a line (straight or horizontally smoothed), optionally filled down to the bottom with a
 * drawable, with circles and values at its points. The values span the content area inset by 10dp,
 * with 10% of the value range left free above and below. A tap reports the nearest point through
 * the listener; as in 3.0.x this does not depend on View.isEnabled(). Zooming and panning are not
 * built: the whole data range is always shown, which is all the drag and scale switches change.
 */
public class LineChart extends View {

    private static final float OFFSET_DP = 10f;
    private static final float SPACE = 0.1f;

    private LineData data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private OnChartValueSelectedListener selectedListener;
    private Highlight highlighted;
    private float phaseX = 1f;
    private ValueAnimator animator;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int touchSlop;
    private float downX;
    private float downY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(sp(9));
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * This flag is only stored, because the stub has no zooming; in MPAndroidChart 3.0.x this
     * switch turns pinch zooming of the chart on or off.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    /**
     * This flag is also only stored: dragging never pans here, while in MPAndroidChart it pans a
     * zoomed chart.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    /** Highlights the given point (null clears it) without calling the listener. */
    public void highlightValue(Highlight highlight) {
        highlighted = highlight;
        invalidate();
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    /** Draws the lines in from left to right over the given time. */
    public void animateX(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseX = 0f;
        animator.start();
    }

    /**
     * The pixel position in this view of a value. Both axes share the data's value range, so the
     * axis only names the side.
     */
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        // The axis argument is ignored here; MPAndroidChart maps through that axis's own
        // transformer, so left and right axes with different ranges give different pixels.
        return new MPPointD(pixelX(x), pixelY(y));
    }

    private float left() {
        return dp(OFFSET_DP);
    }

    private float top() {
        return dp(OFFSET_DP);
    }

    private float right() {
        return getWidth() - dp(OFFSET_DP);
    }

    private float bottom() {
        return getHeight() - dp(OFFSET_DP);
    }

    private float pixelX(float x) {
        if (data == null || data.getEntryCount() == 0) {
            return left();
        }
        float min = data.getXMin();
        float max = data.getXMax();
        if (max == min) {
            min -= 1f;
            max += 1f;
        }
        return left() + (x - min) / (max - min) * (right() - left());
    }

    private float pixelY(float y) {
        if (data == null || data.getEntryCount() == 0) {
            return bottom();
        }
        float min = data.getYMin();
        float max = data.getYMax();
        float range = max - min;
        if (range == 0f) {
            min -= 1f;
            max += 1f;
        } else {
            min -= range * SPACE;
            max += range * SPACE;
        }
        return bottom() - (y - min) / (max - min) * (bottom() - top());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        canvas.save();
        // MPAndroidChart 3.0.x animates by drawing only the first phaseX share of each set's
        // entries; this stub instead clips the drawing to the left phaseX share of the width.
        canvas.clipRect(0f, 0f, left() + phaseX * (getWidth() - left()), getHeight());
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i), i);
        }
        canvas.restore();
        drawComponents(canvas);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, int index) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        float prevX = pixelX(entries.get(0).getX());
        float prevY = pixelY(entries.get(0).getY());
        path.moveTo(prevX, prevY);
        for (int i = 1; i < entries.size(); i++) {
            float x = pixelX(entries.get(i).getX());
            float y = pixelY(entries.get(i).getY());
            // Only HORIZONTAL_BEZIER gets curves here; CUBIC_BEZIER and STEPPED, which
            // MPAndroidChart draws as cubic curves and steps, come out as straight lines.
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                // Both control points sit halfway across, so the curve leaves and meets each point
                // level.
                float midX = (prevX + x) / 2f;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled() && entries.size() > 1) {
            Path fill = new Path(path);
            // The fill always reaches the bottom of the content area; MPAndroidChart's default
            // fill formatter stops at zero when the data spans it.
            fill.lineTo(prevX, bottom());
            fill.lineTo(pixelX(entries.get(0).getX()), bottom());
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) left(), (int) top(), (int) right(), (int) bottom());
                drawable.draw(canvas);
                canvas.restore();
            } else {
                fillPaint.setColor(set.getColor());
                fillPaint.setAlpha(85);
                canvas.drawPath(fill, fillPaint);
            }
        }
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, linePaint);

        Highlight h = highlighted;
        if (h != null && h.getDataSetIndex() == index && set.isDrawHighlightIndicatorsEnabled()) {
            linePaint.setColor(Color.rgb(255, 187, 115));
            linePaint.setStrokeWidth(dp(0.5f));
            canvas.drawLine(pixelX(h.getX()), top(), pixelX(h.getX()), bottom(), linePaint);
            canvas.drawLine(left(), pixelY(h.getY()), right(), pixelY(h.getY()), linePaint);
        }
        DecimalFormat format = new DecimalFormat("0.0");
        for (Entry e : entries) {
            float x = pixelX(e.getX());
            float y = pixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                fillPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), fillPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    fillPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), fillPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                textPaint.setColor(set.getColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(format.format(e.getY()), x, y - dp(set.getCircleRadius() + 2f), textPaint);
            }
        }
    }

    private void drawComponents(Canvas canvas) {
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp(1f));
        // Each axis is only a gray line here, with no labels or grid lines, although
        // MPAndroidChart draws both by default.
        if (xAxis.isEnabled()) {
            canvas.drawLine(left(), bottom(), right(), bottom(), linePaint);
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left(), top(), left(), bottom(), linePaint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(right(), top(), right(), bottom(), linePaint);
        }
        textPaint.setColor(Color.BLACK);
        if (description != null && description.isEnabled() && description.getText() != null
                && description.getText().length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(2f), getHeight() - dp(2f), textPaint);
        }
        if (legend.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            float x = dp(2f);
            float size = dp(8f);
            for (LineDataSet set : data.getDataSets()) {
                fillPaint.setColor(set.getColor());
                canvas.drawRect(x, getHeight() - dp(2f) - size, x + size, getHeight() - dp(2f), fillPaint);
                x += size + dp(3f);
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, getHeight() - dp(2f), textPaint);
                x += textPaint.measureText(label) + dp(8f);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are taken whether or not the view is enabled, as the callers expect.
        if (data == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    // A tap here always selects the nearest point however far away it lies, and
                    // tapping the highlighted point keeps it highlighted; in MPAndroidChart 3.0.x,
                    // a tap beyond the 500dp maximum highlight distance, or on the point already
                    // highlighted, clears the highlight.
                    selectNearest(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** Selects the point nearest across to the tap (the nearer one up or down on a tie). */
    private void selectNearest(float touchX, float touchY) {
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSetByIndex(i).getValues()) {
                float dx = Math.abs(pixelX(e.getX()) - touchX);
                float dy = Math.abs(pixelY(e.getY()) - touchY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = i;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null) {
            highlightValue(null);
            if (selectedListener != null) {
                selectedListener.onNothingSelected();
            }
            return;
        }
        Highlight h = new Highlight(best.getX(), best.getY(), bestSet);
        highlightValue(h);
        if (selectedListener != null) {
            selectedListener.onValueSelected(best, h);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
