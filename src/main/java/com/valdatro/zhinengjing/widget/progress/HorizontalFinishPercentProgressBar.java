/*
 * Draws a horizontal track with a dot at the current point, and above it a rounded tip box with a
 * downward triangle that shows the completion rate. A value from 0 to 100 maps to an x position
 * that is inset by a sixth of the tip width at each end. setProgressWithAnimation animates that
 * position up from 0 with a ValueAnimator, and setCurrentProgress jumps straight to it. Each path
 * updates the shared fields currentProgress, moveDis, moveDisTriangle and textString and the paint
 * colours, then invalidates so that onDraw repaints from them. Colours follow the value's band, or
 * turn gray when the negative flag is set.
 */
package com.valdatro.zhinengjing.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.text.DecimalFormat;

/**
 * 横向百分比进度条控件（百分数从0开始慢慢变大）
 */

public class HorizontalFinishPercentProgressBar extends View {
    /**
     * When true, setPaintColor uses the gray set and drawText puts a minus sign before the number;
     * only the two-argument setProgressWithAnimation changes it.
     */
    private boolean isNegative = false;

    /**
     * X pixel of the progress point. It starts at dp2px(90) / 6, which is tipWidth / 6, the left
     * end of the track.
     */
    private float currentProgress = dp2px(90) / 6;

    private Paint bgPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint tipPaint;

    /**
     * 进度条小圆点的画笔
     */
    private Paint progressSmallCirclePaint;
    /**
     * 进度条大圆点的画笔
     */
    private Paint progressBigCirclePaint;

    /**
     * 进度条画笔的宽度
     */
    private int progressPaintWidth;
    /**
     * 百分比提示框的高度
     */
    private int tipHeight;
    /**
     * 百分比提示框的宽度
     */
    private int tipWidth;
    /**
     * 百分比提示框画笔的宽度
     */
    private int tipPaintWidth;
    /**
     * 百分比圆角矩形弧度
     */
    private int roundRectRadius;
    /**
     * 百分比文字的大小
     */
    private int textPaintSize;
    /**
     * 百分比提示框三角形的高度
     */
    private int triangleHeight;
    /**
     * 进度条距离百分比提示框的距离
     */
    private int progressMarginTop;

    /**
     * The single animator in use; each animated set replaces it, and the start, pause, resume and
     * stop methods drive it.
     */
    private ValueAnimator progressAnimator;
    /**
     * progress的值（0-100）
     */
    private float mProgress;
    private int duration = 600;
    private int startDelay = 200;
    /**
     * The Path, Rect and RectF are reused on every draw, and the path is reset after each
     * triangle.
     */
    private Path path = new Path();
    private Rect textRect = new Rect();
    private RectF rectF = new RectF();
    /**
     * Left edge in pixels of both the tip box and the text rectangle.
     */
    private float moveDis;
    /**
     * Offset of the triangle tip from tipWidth / 6, so the tip sits at tipWidth / 6 +
     * moveDisTriangle, which equals currentProgress whenever this is updated.
     */
    private float moveDisTriangle;

    /**
     * Width and height from the last measure pass; mWidth also bounds the tip box, both in the
     * animation and in setCurrentProgress.
     */
    private int mWidth;
    private int mHeight;
    private int mViewHeight;
    //属性值设置的百分数(0-100)
    private String textString = "0.00";
    /**
     * 设置画笔颜色
     */
    private int bgColor = 0xffe1e1e1;
    private int progressRedColor = 0xfffc474e;
    private int progressOrangeColor = 0xfffb7127;
    private int progressYellowColor = 0xffFFA92B;
    private int progressGrayColor = 0xff6e6e6e;
    private int progressCircleRedColor = 0xffff1e27;
    private int progressCircleOrangeColor = 0xfffb5900;
    private int progressCircleYellowColor = 0xffff9904;
    private int progressCircleGrayColor = 0xff6e6e6e;
    /**
     * The big-circle colours are partly transparent and sit under the opaque small circle of a
     * matching hue.
     */
    private int progressBigCircleRedColor = 0xadfc474e;
    private int progressBigCircleOrangeColor = 0xadfb7127;
    private int progressBigCircleYellowColor = 0xadffa92b;
    private int progressBigCircleGrayColor = 0xadbdbdbd;

    private int roundRedColor = 0xb3fc474e;
    private int roundOrangeColor = 0xb3fb7127;
    private int roundYellowColor = 0xb3ffa92b;
    private int roundGrayColor = 0xffBBBBBB;


    public HorizontalFinishPercentProgressBar(Context context) {
        super(context);
        // init must run before initPaint, because the paints read progressPaintWidth and
        // tipPaintWidth, which init sets.
        init();
        initPaint();
    }

    public HorizontalFinishPercentProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initPaint();
    }

    /**
     * 根据进度区间修改画笔颜色
     *
     * @param currentProgress 当前进度
     */
    private void setPaintColor(float currentProgress) {
        // The argument is on the 0-100 scale, not a pixel position. Exactly 0 keeps the current
        // colours and skips the redraw; otherwise the bands are below 60, 60 up to 80, and 80 or
        // more, so 75 picks the orange set.
        if (currentProgress != 0) {
            if (!isNegative) {
                if (currentProgress < 60) {
                    progressPaint.setColor(progressRedColor);
                    progressSmallCirclePaint.setColor(progressCircleRedColor);
                    progressBigCirclePaint.setColor(progressBigCircleRedColor);
                    tipPaint.setColor(roundRedColor);
                } else if (currentProgress < 80) {
                    progressPaint.setColor(progressOrangeColor);
                    progressSmallCirclePaint.setColor(progressCircleOrangeColor);
                    progressBigCirclePaint.setColor(progressBigCircleOrangeColor);
                    tipPaint.setColor(roundOrangeColor);
                } else {
                    progressPaint.setColor(progressYellowColor);
                    progressSmallCirclePaint.setColor(progressCircleYellowColor);
                    progressBigCirclePaint.setColor(progressBigCircleYellowColor);
                    tipPaint.setColor(roundYellowColor);
                }
            } else {
                progressPaint.setColor(progressGrayColor);
                progressSmallCirclePaint.setColor(progressGrayColor);
                progressBigCirclePaint.setColor(progressBigCircleGrayColor);
                tipPaint.setColor(roundGrayColor);
            }
            // postInvalidate queues a redraw and may also be called off the UI thread.
            postInvalidate();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        progressPaintWidth = dp2px(1);
        tipHeight = dp2px(20);
        tipWidth = dp2px(90);
        tipPaintWidth = dp2px(1);
        triangleHeight = dp2px(3);
        roundRectRadius = dp2px(15);
        textPaintSize = sp2px(10);
        progressMarginTop = dp2px(8);
        // Height for wrap_content: tip box, its stroke, triangle, track stroke and gap. At density
        // 2 this is 40 + 2 + 6 + 2 + 16 = 66 px.
        mViewHeight = tipHeight + tipPaintWidth + triangleHeight + progressPaintWidth + progressMarginTop;
    }

    private void initPaint() {
        // Paints start gray, except the bar, which starts red; a reset to 0 calls this again to
        // restore that state.
        bgPaint   = getPaint(progressPaintWidth, bgColor, Paint.Style.FILL);
        progressPaint = getPaint(progressPaintWidth, progressRedColor, Paint.Style.FILL);
        progressSmallCirclePaint = new Paint();
        progressSmallCirclePaint.setColor(progressGrayColor);
        progressSmallCirclePaint.setAntiAlias(true);
        progressBigCirclePaint = new Paint();
        progressBigCirclePaint.setColor(0xffb8b8b8);
        progressBigCirclePaint.setAntiAlias(true);
        tipPaint = getPaint(tipPaintWidth, roundGrayColor, Paint.Style.FILL);
        initTextPaint();
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textPaintSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    /**
     * 获取画笔
     */
    private Paint getPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(style);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMode, widthSize), measureHeight(heightMode, heightSize));
    }


    /**
     * An EXACTLY or AT_MOST spec sets the width, so wrap_content takes all the room it is given.
     * UNSPECIFIED returns the last stored mWidth, which is 0 before any such pass.
     */
    private int measureWidth(int widthMode, int widthSize) {
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                mWidth = widthSize;
                break;
            case MeasureSpec.EXACTLY:
                mWidth = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:

                break;
        }
        return mWidth;
    }

    private int measureHeight(int heightMode, int heightSize) {
        // AT_MOST and UNSPECIFIED both give mViewHeight, even when the AT_MOST limit is smaller;
        // only EXACTLY uses the given size.
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                mHeight = mViewHeight;
                break;
            case MeasureSpec.EXACTLY:
                mHeight = heightSize;
                break;
        }
        return mHeight;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //灰色背景
        RectF rectGrayBg = new RectF();
        // The track runs from tipWidth / 6 to getWidth() - tipWidth / 6 and is 4dp tall, below the
        // tip box and gap; with a width of 600 and tipWidth 180 that is x 30 to 570.
        rectGrayBg.set(tipWidth / 6, tipHeight + progressMarginTop, getWidth() - tipWidth / 6, tipHeight + progressMarginTop + dp2px(4));
        canvas.drawRoundRect(rectGrayBg, roundRectRadius, roundRectRadius, bgPaint);
        //已完成的进度部分
        RectF rectYellowBg = new RectF();
        // The filled part runs from the same left end to currentProgress, so at 0 its width is
        // zero.
        rectYellowBg.set(tipWidth / 6, tipHeight + progressMarginTop, currentProgress, tipHeight + progressMarginTop + dp2px(4));
        canvas.drawRoundRect(rectYellowBg, roundRectRadius, roundRectRadius, progressPaint);
        //圆点的配色
        canvas.drawCircle(currentProgress, tipHeight + progressMarginTop + dp2px(2), dp2px(5), progressBigCirclePaint);
        canvas.drawCircle(currentProgress, tipHeight + progressMarginTop + dp2px(2), dp2px(2), progressSmallCirclePaint);
        drawTipView(canvas);
        drawText(canvas, textString);

    }

    /**
     * 绘制 圆角矩形和三角形
     */
    private void drawTipView(Canvas canvas) {
        drawRoundRect(canvas);
        drawTriangle(canvas);
    }

    /**
     * 绘制圆角矩形
     */
    private void drawRoundRect(Canvas canvas) {
        rectF.set(moveDis, 0, tipWidth + moveDis, tipHeight);
        canvas.drawRoundRect(rectF, roundRectRadius, roundRectRadius, tipPaint);
    }

    /**
     * 绘制三角形
     */
    private void drawTriangle(Canvas canvas) {
        // The three points form a downward triangle, 2 * triangleHeight wide, hanging from the
        // box's bottom edge with its point at x tipWidth / 6 + moveDisTriangle.
        path.moveTo(tipWidth / 6 - triangleHeight + moveDisTriangle, tipHeight);
        path.lineTo(tipWidth / 6 + moveDisTriangle, tipHeight + triangleHeight);
        path.lineTo(tipWidth / 6 + triangleHeight + moveDisTriangle, tipHeight);
        canvas.drawPath(path, tipPaint);
        // Resetting lets the shared path be rebuilt on the next frame instead of gaining a second
        // triangle.
        path.reset();
    }

    private void drawText(Canvas canvas, String text) {
        //绘制
        textRect.left = (int) moveDis;
        textRect.top = 0;
        textRect.right = (int) (tipWidth + moveDis);
        textRect.bottom = tipHeight;
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the text vertically in the box: with bottom 40, top 0, font top -30 and font
        // bottom 8, the baseline is (40 + 0 - 8 + 30) / 2 = 31.
        int baseline = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        if (isNegative) {
            canvas.drawText("完成率： -" + text + "%", textRect.centerX(), baseline, textPaint);
        } else {
            canvas.drawText("完成率： " + text + "%", textRect.centerX(), baseline, textPaint);
        }

    }

    private void initAnimation() {
        float max;
        // Values above 100 stop the bar at its right end, while mProgress keeps the raw value that
        // the label shows.
        if (mProgress > 100) {
            max = 100;
        } else {
            max = mProgress;
        }
        // Each call cancels the running animator, then builds and starts a new one in its place.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Animates the 0-100 value, not pixels; each frame turns it into a position.
        progressAnimator = ValueAnimator.ofFloat(0, max);
        progressAnimator.setDuration(duration);
        progressAnimator.setStartDelay(startDelay);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float currentValue = (float) valueAnimator.getAnimatedValue();
                // The label shows the target mProgress with two decimals from the first frame;
                // only the bar and the colours follow the animated value.
                textString = formatNumTwo(mProgress);
                // Same mapping as setCurrentProgress, but taken from getWidth(): 0 gives tipWidth
                // / 6 and 100 gives getWidth() - tipWidth / 6.
                currentProgress = (getWidth() - tipWidth / 3) * currentValue / 100 + tipWidth / 6;
                //根据进度区间修改画笔颜色
                setPaintColor(currentValue);

                if (progressListener != null) {
                    // The listener gets the animated value on the 0-100 scale on each frame, not
                    // the pixel position.
                    progressListener.currentProgressListener(currentValue);
                }
                // The box is centred on the progress point only while it fits inside mWidth; with
                // tipWidth 180 that means between 90 and mWidth - 90. Outside that range the box
                // stands at the nearer end.
                if (currentProgress < tipWidth / 2) {
                    moveDis = 0;
                } else if (currentProgress > mWidth - tipWidth / 2) {
                    moveDis = mWidth - tipWidth;
                } else {
                    moveDis = currentProgress - tipWidth / 2;
                }
                // Beyond either end of the track, the triangle keeps its previous offset.
                if (currentProgress < tipWidth / 6 || currentProgress > mWidth - tipWidth / 6) {
                    //不用赋值
                } else {
                    moveDisTriangle = currentProgress - tipWidth / 6;
                }
                invalidate();
            }
        });
        progressAnimator.start();
    }

    public HorizontalFinishPercentProgressBar setProgressWithAnimation(float number) {
        //当进度为0的时候清除画布
        if (number == 0) {
            // Cancel first, so a running animator cannot write currentProgress or moveDis after
            // this reset.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            currentProgress = tipWidth / 6;
            textString = "0.00";
            mProgress = 0;
            moveDis = 0;
            moveDisTriangle = 0;
            // Running init and initPaint again rebuilds the paints in their starting colours,
            // because setPaintColor does nothing for 0.
            init();
            initPaint();
            invalidate();
        } else {
            // The one-argument form keeps whatever isNegative was last set to.
            this.mProgress = number;
            initAnimation();
        }
        return this;
    }

    /**
     * 设置正负
     *
     * @param number 进度值
     * @param b      true-为负数
     */
    public HorizontalFinishPercentProgressBar setProgressWithAnimation(float number, boolean b) {
        // Set before animating, so setPaintColor and drawText see the flag from the first frame.
        isNegative = b;
        //当进度为0的时候清除画布
        if (number == 0) {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            currentProgress = tipWidth / 6;
            textString = "0.00";
            mProgress = 0;
            moveDis = 0;
            moveDisTriangle = 0;
            init();
            initPaint();
            invalidate();
        } else {
            this.mProgress = number;
            initAnimation();
        }
        return this;
    }

    /**
     * 直接设置当前进度（无动画）
     *
     * @param number 进度值
     */
    public HorizontalFinishPercentProgressBar setCurrentProgress(float number) {
        // mWidth comes from onMeasure, so a measure pass must happen first for the point to land
        // correctly. No animator is touched here, so a running one keeps writing the same fields
        // and can overwrite this position.
        mProgress = number;
        // Maps onto the inset track as the animation does, and moves the tip box and triangle
        // with it: mWidth 600 and tipWidth 180 at 50 give 300.
        currentProgress = (mWidth - tipWidth / 3) * number / 100 + tipWidth / 6;
        moveDis = Math.max(0, Math.min(currentProgress - tipWidth / 2, mWidth - tipWidth));
        // Unlike the animated path, this triangle offset is not held back at the track ends.
        moveDisTriangle = currentProgress - tipWidth / 6;
        //动态改变画笔颜色
        setPaintColor(number);
        // The label drops the fraction here: format2Int truncates, so 75.9 shows as 75.
        textString = formatNum(format2Int(number));
        invalidate();
        return this;
    }

    /**
     * 重新开始动画
     */
    public void startProgressAnimation() {
        // Only replays the animator left by an earlier animated set. isStarted also covers one
        // that is still waiting out its start delay.
        if (progressAnimator != null && !progressAnimator.isRunning() && !progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }

    /**
     * 暂停动画（19以上可调用）
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void pauseProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.pause();
        }
    }

    /**
     * 恢复动画（19以上可调用）
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void resumeProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.resume();
        }
    }

    /**
     * 停止动画
     */
    public void stopProgressAnimation() {
        if (progressAnimator != null) {
            // end() jumps to the final value and fires the update listener, so the bar lands on
            // the target.
            progressAnimator.end();
        }
    }

    /**
     * Set through setProgressListener. Only the animation calls it; setCurrentProgress does not.
     */
    private ProgressListener progressListener;

    /**
     * 动画回调接口
     */
    public HorizontalFinishPercentProgressBar setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public interface ProgressListener {
        /**
         * 获取当前进度条
         *
         * @param currentProgress 当前进度条的值
         */
        void currentProgressListener(float currentProgress);
    }

    /**
     * 格式化金钱
     * 保留两位小数
     */
    public static String formatNumTwo(double money) {
        // Always two decimals with at least one integer digit: 7.5 gives 7.50 and 0.456 gives
        // 0.46. The separator follows the default locale.
        DecimalFormat format = new DecimalFormat("#0.00");
        return format.format(money);
    }

    /**
     * 格式化为整数
     */
    public static String formatNum(int money) {
        // Plain integer with no grouping, so 1234 gives 1234.
        DecimalFormat format = new DecimalFormat("0");
        return format.format(money);
    }

    protected int dp2px(int dpVal) {
        // The cast truncates: 1dp at density 1.5 is 1.5 and becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }

    /**
     * double转int
     */
    public static int format2Int(double i) {
        // Truncates toward zero: 75.9 gives 75 and -2.7 gives -2.
        return (int) (i);
    }
}
