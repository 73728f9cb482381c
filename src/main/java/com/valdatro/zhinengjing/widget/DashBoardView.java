/*
 * Draws a score gauge: a dashed inner arc, a solid middle arc, a white progress arc on top of the
 * middle arc, and the score above a fixed caption in the center. setValues converts a score into a
 * target sweep and, for positive scores, startRotateAnim animates the arc angle and the displayed
 * number over 2500 ms. Each animation frame calls postInvalidate, and onDraw reads the fields it
 * has updated. onSizeChanged builds the arc rectangles around the origin, so every arc drawing
 * first moves the canvas to the view center. onDraw calls init on every pass to rebuild the
 * paints.
 */
package com.valdatro.zhinengjing.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.valdatro.zhinengjing.R;

public class DashBoardView extends View {
    /**
     * These paints are created in init, which only onDraw calls, so they are null before the first
     * draw.
     */
    private Paint mInnerPaint,mMiddlePaint,mTextPaint,mCenterTextPaint,mMiddleProgressPaint;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter;
    /**
     * drawArc starts the background arcs at -mStartAngle with a sweep of -mEndAngle, which is
     * counter-clockwise, on a canvas rotated by 42 degrees.
     */
    private float mStartAngle = 21;// 起始角度 左
    private float mEndAngle = 222;// 结束角度   右
    private float radius;// 半径（圆的半径）
    private float oval4;
    /**
     * Size used by onMeasure when the parent gives no exact size.
     */
    private int defaultSize = dp2px(800);
    private int width;
    private int height;

    private RectF mInnerRectF,mMiddleRectF,mMiddleProgressRectF;
    /**
     * Target score. A positive value shows the animated number, 0 shows "0", and a negative value
     * shows "--".
     */
    private int mCurrentValue;
    /**
     * mCurrentAngle is the sweep of the progress arc being drawn, and mTotalAngle is the sweep the
     * animation ends at.
     */
    private float mCurrentAngle,mTotalAngle;
    /**
     * Number shown in the center while the animation runs; it ends at mCurrentValue.
     */
    private int mAnimatorValue;

    public DashBoardView(Context context) {
        super(context);
    }

    public DashBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dimension is resolved on its own, so the view is not forced to be square.
        setMeasuredDimension(remeasure(widthMeasureSpec,defaultSize),remeasure(heightMeasureSpec,defaultSize));
    }

    //对wrap_content进行处理
    public int remeasure(int measureSpec,int defaultSize){
        // EXACTLY keeps the parent size, and AT_MOST caps the default. For example, with AT_MOST
        // 300px at density 2, 800dp is 1600px, so the result is min(300, 1600) = 300.
        int result;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch(MeasureSpec.getMode(measureSpec)){
            case MeasureSpec.EXACTLY://match_parent
                result = specSize;
                break;
            case MeasureSpec.AT_MOST://wrap_content
                result = Math.min(specSize,defaultSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            default:
                result = defaultSize;
        }
        return result;
    }

    private void init() {

        // 设置本身没有大小时的测量标准
        defaultSize = dp2px(800);

        // 画布抗锯齿滤镜
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        /* 中圈画笔 */
        mMiddlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddlePaint.setStyle(Paint.Style.STROKE);
        mMiddlePaint.setStrokeCap(Paint.Cap.ROUND);
        mMiddlePaint.setStrokeWidth(dp2px(3));
        mMiddlePaint.setColor(getResources().getColor(R.color.half_white));

        /* 内圈画笔 */
        mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerPaint.setStyle(Paint.Style.STROKE);
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerPaint.setStrokeWidth(dp2px(1));
        mInnerPaint.setColor(getResources().getColor(R.color.half_white));
        // 虚线效果
        PathEffect mPathEffect = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
        mInnerPaint.setPathEffect(mPathEffect);

        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mMiddleProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddleProgressPaint.setColor(getResources().getColor(R.color.white));
        mMiddleProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mMiddleProgressPaint.setStrokeWidth(dp2px(3));
        mMiddleProgressPaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 获取自身的宽和高
        width = w;
        height = h;
        // Width and height are ints, so width / 2 is integer division. The radius depends only on
        // width.
        radius = width / 2;// 半径
        /* 画界圆弧 */
        float oval2 = radius * 3 / 4;// 内圈的位置
        float oval3 = radius * 3 / 4;// 中圈的位置

        // Each rectangle is centered on (0,0) at 3/4 of the radius, inset by 14dp for the inner
        // arc and 10dp for the middle arc. For example, a width of 400 gives radius 200 and oval
        // 150, so the middle rectangle spans ±(150 - 10dp).
        mInnerRectF = new RectF(-oval2 + dp2px(14), -oval2 + dp2px(14),
                oval2 - dp2px(14), oval2 - dp2px(14));

        mMiddleRectF = new RectF(-oval3 + dp2px(10), -oval3 + dp2px(10),
                oval3 - dp2px(10), oval3 - dp2px(10));

        mMiddleProgressRectF = new RectF(-oval3 + dp2px(10), -oval3 + dp2px(10),
                oval3 - dp2px(10), oval3 - dp2px(10));


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw order is background arcs, then text, then progress, so the progress arc covers
        // the middle arc.
        init();
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        drawArc(canvas);
        drawCenterText(canvas);
        drawProgress(canvas);
    }

    //画出中圈、内圈圆弧
    private void drawArc(Canvas canvas) {
        // save and restore keep the translate and rotate from reaching drawCenterText, which draws
        // in untranslated coordinates.
        canvas.save();
        // 把画布原点移到视图中心
        canvas.translate(width / 2, height / 2);
        canvas.rotate(42);

        // 内圈圆弧
        canvas.drawArc(mInnerRectF, -mStartAngle, -mEndAngle, false, mInnerPaint);//没数据时候的虚线圆弧

        // 中圈圆弧
        canvas.drawArc(mMiddleRectF, -mStartAngle, -mEndAngle, false, mMiddlePaint);

        // 把画布恢复到之前的状态。
        canvas.restore();
    }

    private void drawCenterText(Canvas canvas) {

        mCenterTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mCenterTextPaint.setColor(getResources().getColor(R.color.white));
        mCenterTextPaint.setTextSize(sp2px(60));
        if(mCurrentValue>0) {
            // Text is drawn at (radius, radius - 15dp). Because radius comes from width, it is
            // vertically centered only when height equals width.
            canvas.drawText(String.valueOf(mAnimatorValue), radius, radius - dp2px(15), mCenterTextPaint);
        }else if(mCurrentValue==0){
            canvas.drawText("0", radius, radius - dp2px(15), mCenterTextPaint);
        }else{
            canvas.drawText("--", radius, radius - dp2px(15), mCenterTextPaint);

        }
        mTextPaint.setTextSize(sp2px(14));
        mTextPaint.setColor(getResources().getColor(R.color.half_white));

        canvas.drawText("得分", radius, radius, mTextPaint);
    }

    private void drawProgress(Canvas canvas) {
        // A zero sweep skips the progress arc, which setValues produces for scores of 0 or less.
        if(mCurrentAngle!= 0) {
            canvas.save();
            canvas.translate(width / 2, height / 2);
            canvas.rotate(200);
            canvas.drawArc(mMiddleProgressRectF, -mStartAngle - 20, mCurrentAngle, false, mMiddleProgressPaint);
            canvas.rotate(mCurrentAngle);
            canvas.restore();
        }
    }

    public void startRotateAnim() {
        // Both animations start from the values now shown, so a new score animates on from the
        // current state and not from zero. Both last 2500 ms: the angle eases in and out, and the
        // number moves linearly.
        ValueAnimator mAngleAnim = ValueAnimator.ofFloat(mCurrentAngle,mTotalAngle);
        mAngleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mAngleAnim.setDuration(2500L);
        mAngleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrentAngle = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        mAngleAnim.start();

        ValueAnimator mNumAnim = ValueAnimator.ofInt(mAnimatorValue,mCurrentValue);
        mNumAnim.setDuration(2500L);
        mNumAnim.setInterpolator(new LinearInterpolator());
        mNumAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatorValue = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mNumAnim.start();
    }

    public void setValues(int values) {
        mCurrentValue = values;
        // The math is done in int, so it truncates. A score of 100 gives 222 degrees, 50 gives
        // 111, and 33 gives 7326 / 100 = 73.
        mTotalAngle = values * (222) / 100;// 分数对应的角度
        // Zero or negative values start no animation and clear the arc; the center then shows "0" or "--".
        if(values > 0) {
            startRotateAnim();
        } else {
            mCurrentAngle = 0;
            mAnimatorValue = 0;
            invalidate();
        }
    }


    /**
     * dp 2 px
     */
    protected int dp2px(int dpVal) {
        // The cast truncates the scaled value toward zero.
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
