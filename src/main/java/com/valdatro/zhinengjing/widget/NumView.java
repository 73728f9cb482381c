/*
 * setList copies the intervals and the measured item, then asks for a new layout and a redraw.
 * onMeasure sets the height to one describe line plus one value line. onDraw splits the width into
 * equal segments and uses currentSegment to choose which describe text is highlighted. The two
 * Paints are shared across draws, and describePaint's colour is reset for each segment.
 */
package com.valdatro.zhinengjing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.bean.ProgressDescBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels under a segmented progress bar: the bar is split into one equal segment per
 * interval, each interval's describe text sits in the middle of its segment and its value at
 * the segment's right-hand border (the last segment has no border). The segment holding the
 * measured value is written in the app's colour, the others in grey.
 */
public class NumView extends View {
    private final List<ProgressDescBean> list = new ArrayList<>();
    private MainIndexBean.CompositionDTOListBean bean;
    private final Paint describePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int currentColor;

    public NumView(Context context) {
        this(context, null);
    }

    public NumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // scaledDensity makes the 13 and 11 text sizes follow the user's font scale, as sp sizes
        // do.
        float density = getResources().getDisplayMetrics().scaledDensity;
        describePaint.setTextSize(13 * density);
        describePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(11 * density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        normalColor = getResources().getColor(R.color.color_gray9);
        currentColor = getResources().getColor(R.color.color_status_bar);
        // Only the describe text changes colour; the values stay grey.
        valuePaint.setColor(normalColor);
    }

    public void setList(List<ProgressDescBean> list, MainIndexBean.CompositionDTOListBean bean) {
        // The entries are copied, so changes to the caller's list show up only after another
        // setList. A null list leaves the view empty, and nothing is drawn.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        this.bean = bean;
        requestLayout();
        invalidate();
    }

    /**
     * Index of the segment holding the measured value: the first whose border lies above it.
     */
    private int currentSegment() {
        // -1 matches no index, so every segment is drawn grey.
        if (bean == null || TextUtils.isEmpty(bean.getRealValue())) {
            return -1;
        }
        try {
            double value = Double.parseDouble(bean.getRealValue());
            // The last interval is never compared because it has no upper border. Example: borders
            // 18.5, 24, 28 and a value of 20 give 1; a value of 25 passes both compared borders
            // and gives 2.
            for (int i = 0; i < list.size() - 1; i++) {
                if (value < Double.parseDouble(list.get(i).getValue())) {
                    return i;
                }
            }
            return list.size() - 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics describe = describePaint.getFontMetrics();
        Paint.FontMetrics value = valuePaint.getFontMetrics();
        // The height is the two line heights plus padding, rounded up. resolveSize still honours
        // an exact or at-most height, and the width is taken from the spec as given.
        int desired = (int) Math.ceil(describe.bottom - describe.top + value.bottom - value.top)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = list.size();
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        // Example: width 300, no padding, three intervals: segments of 100, describe texts centred
        // at 50, 150 and 250, values at 100 and 200.
        float segment = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // The top font metric is negative, so this baseline puts the tallest glyphs just under the
        // top padding.
        float describeBaseline = getPaddingTop() - describePaint.getFontMetrics().top;
        // The value line starts right at the bottom of the describe line.
        float valueBaseline = describeBaseline + describePaint.getFontMetrics().bottom - valuePaint.getFontMetrics().top;
        int current = currentSegment();
        for (int i = 0; i < count; i++) {
            ProgressDescBean item = list.get(i);
            describePaint.setColor(i == current ? currentColor : normalColor);
            if (!TextUtils.isEmpty(item.getDescribe())) {
                canvas.drawText(item.getDescribe(), left + segment * (i + 0.5f), describeBaseline, describePaint);
            }
            // The last interval's value is not drawn, because its segment ends at the view's edge
            // rather than at a border.
            if (i < count - 1 && !TextUtils.isEmpty(item.getValue())) {
                canvas.drawText(item.getValue(), left + segment * (i + 1), valueBaseline, valuePaint);
            }
        }
    }
}
