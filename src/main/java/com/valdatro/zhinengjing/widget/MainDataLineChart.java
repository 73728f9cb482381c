/*
 * Draws the current point of the home-page live data line: a green disc with a white centre, a
 * green dashed vertical guide, and a green pill label at the top holding the value formatted by
 * FormatNumberUtils. setXY stores the point and invalidates, and onDraw rebuilds all paints and
 * draws from the stored fields. Nothing is drawn until both x and y are nonzero, and the
 * constructors leave both at 0. All sizes are fixed dp offsets, and the label is kept within a 330
 * dp span regardless of the view's actual width.
 */
package com.valdatro.zhinengjing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valdatro.zhinengjing.utils.FormatNumberUtils;

/**
 * 首页内容-动态数据显示
 */
public class MainDataLineChart extends View {

    private float x; //x坐标点
    private float y; //y坐标点
    private float height; //点集合的高度
    private float data; //测量点数据
    private float locationY; //点的Y轴定位
    private float locationX; //点的X轴定位
    private Paint paint; //笔-画线
    private Paint textPaint; //笔-写字

    public MainDataLineChart(Context context) {
        super(context);
        this.x = 0f;
        this.y = 0f;
    }

    public MainDataLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.x = 0f;
        this.y = 0f;
    }

    public MainDataLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.x = 0f;
        this.y = 0f;
    }

    /**
     * Stores the point and its value, then schedules a redraw. Returns this so calls can be
     * chained.
     */
    public MainDataLineChart setXY(float x, float y, int height, float data) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.data = data;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero coordinate doubles as "no point", so a point exactly on either axis stays hidden.
        if (x != 0f && y != 0f) {
            float width = getWidth();
            float height = getHeight();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            //绘制点
            //大圆
            Paint paintBigCircle = new Paint();
            paintBigCircle.setColor(0xff03BA72);
            paintBigCircle.setAntiAlias(true);
            // The dot's centre is 10 dp below y. The 4 dp green disc is drawn under a 2 dp white
            // one, which gives a hollow-looking dot.
            canvas.drawCircle(x, y + dp2px(10), dp2px(4), paintBigCircle);
            Paint paintSmallCircle = new Paint();
            paintSmallCircle.setColor(0xffffffff);
            paintSmallCircle.setAntiAlias(true);
            canvas.drawCircle(x, y + dp2px(10), dp2px(2), paintSmallCircle);
            //绘制虚线
            Paint paintLineUP = new Paint();
            paintLineUP.setColor(0xff03BA72);
            paintLineUP.setStyle(Paint.Style.STROKE);
            paintLineUP.setAntiAlias(true);
            paintLineUP.setStrokeWidth(2.0f);
            paintLineUP.setPathEffect(new DashPathEffect(new float[]{4.0f, 4.0f}, 1.0f));
            Path mPath = new Path();
            mPath.moveTo(x, 0);
            // The line stops at y + 6 dp and resumes at y + 14 dp, 4 dp each side of the dot's
            // centre, which matches the outer disc's radius. It then runs down to 300 dp.
            mPath.lineTo(x, y + dp2px(6));
            canvas.drawPath(mPath, paintLineUP);
            // The path still contains the upper segment, so the second drawPath strokes that
            // segment again along with the new one.
            mPath.moveTo(x, y + dp2px(14));
            mPath.lineTo(x, dp2px(300));
            canvas.drawPath(mPath, paintLineUP);
            //绘制数值框
            Paint paintRect = new Paint();
            paintRect.setStyle(Paint.Style.FILL);
            paintRect.setColor(0xff03BA72);
            RectF rectF = new RectF();
            // The label is 60 × 20 dp and centred on x. It is pushed to 0..60 dp when x is within
            // 30 dp of the left edge, and to 270..330 dp when it would pass 330 dp.
            if (x - dp2px(30) < 0) {
                rectF.set(0, 0, 0 + dp2px(60), dp2px(20));
            } else if (x + dp2px(30) > dp2px(330)) {
                rectF.set(dp2px(270), 0, dp2px(330), dp2px(20));
            } else {
                rectF.set(x - dp2px(30), 0, x + dp2px(30), dp2px(20));
            }
            // Corners of 13 dp on a box only 20 dp tall make its ends fully round.
            canvas.drawRoundRect(rectF, dp2px(13), dp2px(13), paintRect);
            //绘制数值字
            Rect textRect = new Rect();
            textRect.left = (int) rectF.left;
            textRect.top = (int) rectF.top;
            textRect.right = (int) rectF.left + dp2px(60);
            textRect.bottom = (int) rectF.top + dp2px(20);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(0xffffffff);
            textPaint.setTextSize(sp2px(14));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Half the font's full height minus its bottom is the shift from the vertical centre
            // to the baseline. For example, with top −30 and bottom 8: 38 / 2 − 8 = 11. For a 40
            // px tall box starting at 0, the centre is 20, so the baseline is 31 and the text sits
            // centred.
            float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseline = rectF.centerY() + distance;
            canvas.drawText(FormatNumberUtils.NewFormatNumberFor2(String.valueOf(data)), rectF.centerX(), baseline, textPaint);
        }
    }

    /**
     * The cast truncates any fractional pixel.
     */
    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, this.getResources().getDisplayMetrics());
    }

    /**
     * Text sizes also follow the user's font-scale setting.
     */
    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, this.getResources().getDisplayMetrics());
    }
}
