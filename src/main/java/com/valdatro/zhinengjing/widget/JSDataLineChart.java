/*
 * Draws one highlighted measurement point: a white ring with a green centre, a dashed vertical
 * guide line through it, and a white rounded label at the top showing the value and a date string.
 * Callers push the point and its text through setXY, which stores them in fields and invalidates,
 * and onDraw repaints everything from those fields, creating new paints on each frame. Nothing is
 * drawn while x or y is 0, which is their state after every constructor. All offsets are fixed dp
 * values, and the label is kept inside a 330 dp wide span whatever the view's width.
 */
package com.valdatro.zhinengjing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 测量数据曲线图
 */
public class JSDataLineChart extends View {

    private float x; //x坐标点
    private float y; //y坐标点
    private float height; //点集合的高度
    private float data; //测量点数据
    private float locationY; //点的Y轴定位
    private float locationX; //点的X轴定位
    private Paint paint; //笔-画线
    private Paint textPaint; //笔-写字
    private String date;

    public JSDataLineChart(Context context) {
        super(context);
        this.x = 0f;
        this.y = 0f;
    }

    public JSDataLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.x = 0f;
        this.y = 0f;
    }

    public JSDataLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.x = 0f;
        this.y = 0f;
    }

    /**
     * Stores the point and its label text, then invalidate() schedules onDraw. Returns this so the
     * call can be chained.
     */
    public JSDataLineChart setXY(float x, float y, int height, float data, String date) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.data = data;
        this.date = date;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero on either axis means "no point set", so a point lying exactly on x = 0 or y = 0
        // is never drawn.
        if (x != 0f && y != 0f) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            //绘制点
            //大圆
            Paint paintBigCircle = new Paint();
            paintBigCircle.setColor(0xffffffff);
            paintBigCircle.setAntiAlias(true);
            // The dot's centre sits 50 dp below y. The 5 dp white disc is drawn first and the 3 dp
            // green disc on top of it, which leaves a white ring.
            canvas.drawCircle(x, y + dp2px(50), dp2px(5), paintBigCircle);
            Paint paintSmallCircle = new Paint();
            paintSmallCircle.setColor(0xff03BA72);
            paintSmallCircle.setAntiAlias(true);
            canvas.drawCircle(x, y + dp2px(50), dp2px(3), paintSmallCircle);
            //绘制虚线
            Paint paintLineUP = new Paint();
            paintLineUP.setColor(0xffffffff);
            paintLineUP.setStyle(Paint.Style.STROKE);
            paintLineUP.setAntiAlias(true);
            paintLineUP.setStrokeWidth(2.0f);
            paintLineUP.setPathEffect(new DashPathEffect(new float[]{4.0f, 4.0f}, 1.0f));
            Path mPath = new Path();
            // The upper segment runs from the top edge to y + 45 dp, which is the top of the 5 dp
            // ring. The lower segment starts at y + 55 dp, the ring's bottom, so the line stops
            // exactly at the dot.
            mPath.moveTo(x, 0);
            mPath.lineTo(x, y + dp2px(45));
            canvas.drawPath(mPath, paintLineUP);
            // moveTo starts a new contour, but the path still holds the upper segment, so this
            // second drawPath paints both segments.
            mPath.moveTo(x, y + dp2px(55));
            mPath.lineTo(x, dp2px(295));
            canvas.drawPath(mPath, paintLineUP);
            //绘制数值框
            Paint paintRect = new Paint();
            paintRect.setStyle(Paint.Style.FILL);
            paintRect.setColor(0xffffffff);
            RectF rectF = new RectF();
            // The 70 dp box is centred on x, and it is pinned to either edge of a 330 dp span. For
            // example, at density 2 with x = 50 px, 50 − 70 < 0, so the box becomes 0..140 px.
            if (x - dp2px(35) < 0) {
                rectF.set(0, 0, 0 + dp2px(70), dp2px(42));
            } else if (x + dp2px(35) > dp2px(330)) {
                rectF.set(dp2px(260), 0, dp2px(330), dp2px(42));
            } else {
                rectF.set(x - dp2px(35), 0, x + dp2px(35), dp2px(42));
            }
            canvas.drawRoundRect(rectF, dp2px(6), dp2px(6), paintRect);
            //绘制数值字
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(sp2px(18));
            textPaint.setColor(0xff03BA72);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // The sum is twice the baseline that would centre the text vertically, and the int
            // cast happens before the integer * 37 / 100. For example, with a box of 0..84 px and
            // font top −40 and bottom 10: (84 + 0 − 10 + 40) = 114, and 114 * 37 / 100 = 42, which
            // is above the centred baseline of 57.
            int baseline = (int) (rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) * 37 / 100;
            // Concatenation uses Float.toString, so 12f is shown as "12.0".
            canvas.drawText(data + "", rectF.centerX(), baseline, textPaint);
            //绘制时间
            textPaint.setTextSize(sp2px(10));
            // With the numbers above, 114 * 3 / 5 = 68, which places the date in the lower part of
            // the box, under the value.
            int baseline2 = (int) (rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) * 3 / 5;
            canvas.drawText(date, rectF.centerX(), baseline2, textPaint);
        }
    }

    /**
     * The cast truncates, so 5 dp at density 1.5 (7.5 px) becomes 7 px.
     */
    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    /**
     * Unlike dp, sp also scales with the user's font-size setting.
     */
    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
