/*
 * Draws a marker over a line chart at a point given from outside. setXY stores the point, value
 * and date and calls invalidate. onDraw then draws a green-and-white ring 32dp below the point, a
 * dashed vertical line above and below the ring, and a green rounded box at the top holding the
 * value and the date. The view draws nothing while either stored coordinate is 0, which is the
 * state until setXY is called. Every paint is created anew on each draw.
 */
package com.valdatro.zhinengjing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ExpandDataLineChart extends View {
    //中心点的位置
    private float x=0;
    /**
     * Both stay 0 until setXY runs, and onDraw uses that to skip drawing.
     */
    private float y=0;
    private float locationX;
    private float locationY;
    private float height;
    private Paint paint;
    private float data;
    private String date;
    private Paint textPaint;

    public ExpandDataLineChart(Context context) {
        super(context);
    }

    public ExpandDataLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandDataLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //提供外部接口 传递x，y
    public ExpandDataLineChart setXY(float x,float y,int height,float data,String date) {
        // The stored x is shifted 12dp to the right of the given x. The method returns this so
        // calls can be chained.
        this.x = dp2px(12)+x;
        this.y = y;
        this.height = height;
        this.data = data;
        this.date = date;
        invalidate();
        return this;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Both coordinates must be non-zero for anything to be drawn.
        if(x!=0) {
            if(y!=0) {
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                        Paint.FILTER_BITMAP_FLAG));
                //画底下的圆圈
                Paint paintBigCircle = new Paint();
                paintBigCircle.setColor(0xff03ba72);
                paintBigCircle.setAntiAlias(true);
                // A 2dp white circle drawn over a 4dp green circle at the same center makes the
                // ring.
                canvas.drawCircle(x, y + dp2px(32), dp2px(4), paintBigCircle);
                Paint paintSmallCircle = new Paint();
                paintSmallCircle.setColor(0xffffffff);
                paintSmallCircle.setAntiAlias(true);
                canvas.drawCircle(x, y + dp2px(32), dp2px(2), paintSmallCircle);
                //画虚线
                Paint paintLineUP = new Paint();
                paintLineUP.setColor(0xff03ba72);
                paintLineUP.setStyle(Paint.Style.STROKE);
                paintLineUP.setAntiAlias(true);
                paintLineUP.setStrokeWidth(2);
                PathEffect mPathEffect = new DashPathEffect(new float[] {4, 4}, 1);// 虚线效果
                paintLineUP.setPathEffect(mPathEffect);
                Path mPath = new Path();
                mPath.moveTo(x, 0);
                // The upper dash runs from the top down to y + 28dp, which is the top edge of the
                // ring, and the lower dash starts at y + 36dp, its bottom edge, and runs to 100dp.
                mPath.lineTo(x, y + dp2px(28));//参数就是结束点坐标
                canvas.drawPath(mPath, paintLineUP);
                //画下面的虚线
                mPath.moveTo(x, y + dp2px(36));
                mPath.lineTo(x, dp2px(100));
                canvas.drawPath(mPath, paintLineUP);
                //画最上面的圆角矩形
                Paint paintRect = new Paint();
                paintRect.setStyle(Paint.Style.FILL);//填充模式
                paintRect.setColor(0xff03ba72);
                RectF rectF = new RectF();
                // The box is 54dp wide, centered on x, spans 0 to 36dp vertically, and has 6dp
                // corner radii.
                rectF.set(x - dp2px(27), 0, x + dp2px(27), dp2px(36));
                canvas.drawRoundRect(rectF, dp2px(6), dp2px(6), paintRect);
                //在圆角矩形中间绘制文字和日期
                textPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(sp2px(16));
                textPaint.setColor(0xffffffff);
                textPaint.setTextAlign(Paint.Align.CENTER); //居中绘制
                textPaint.setAntiAlias(true);
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                // spec is the box height minus (fontMetrics.bottom + fontMetrics.top) for the 16sp
                // text. The cast binds to spec alone, so spec is truncated before the
                // multiplication. For example, with a 72px box and metrics top -34 and bottom 9,
                // spec = 72 + 25 = 97, and the value baseline is 97 * 37 / 100 = 35.
                float spec = rectF.bottom + rectF.top -
                        fontMetrics.bottom - fontMetrics.top;
                int   baseline = (int) spec*37 / 100;
                // Concatenating the float prints its Java string form, so a value of 12 shows as
                // "12.0".
                canvas.drawText(""+data, rectF.centerX(), baseline, textPaint);
                //绘制日期
                textPaint.setTextSize(sp2px(10));
                // The date baseline reuses spec from the 16sp metrics. With spec 97 it is 97 * 3 /
                // 5 = 58.
                int mBaseline = (int) spec*3 / 5;
                canvas.drawText(date, rectF.centerX(), mBaseline, textPaint);
            }
        }
    }

    /**
     * dp 2 px
     */
    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    /**
     * sp 2 px
     */
    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }

}
