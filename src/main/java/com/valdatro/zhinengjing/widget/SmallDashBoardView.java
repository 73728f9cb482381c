/*
 * Mini score gauge: a dashed inner arc and a solid outer arc form a 222° track, a white arc over
 * the outer track grows with the score, and a large number sits above a small "得分" caption.
 * setValues turns the score into a sweep angle and starts two 2.5 s animators, one for the arc and
 * one for the number, and each of their updates requests a redraw. onDraw calls init() to rebuild
 * every paint on each frame, then draws the track, the text and the progress in that order. The
 * rectangles come from onSizeChanged, so a layout pass must happen before the first draw. The size
 * falls back to 800 dp when not constrained exactly.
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

/**
 * 测量结果-迷你仪表盘控件
 */
public class SmallDashBoardView extends View {

    private PaintFlagsDrawFilter mPaintFlagsDrawFilter; //画笔过滤器
    private Paint mInnerPaint; //画笔-内部圆弧
    private Paint mMiddlePaint; //画笔-外部圆弧
    private RectF mInnerRectF; //矩形-内部矩形
    private RectF mMiddleRectF; //矩形-外部矩形
    private Paint mTextPaint; //画笔-次文字
    private Paint mCenterTextPaint; //画笔-中心文字
    private Paint mMiddleProgressPaint; //画笔-外部进度圆环
    private RectF mMiddleProgressRectF; //矩形位置-外部进度圆环
    /**
     * Used negated. After drawArc's 42° rotation, the track starts at 21°, just right of bottom,
     * and sweeps 222° counter-clockwise to 159°, which leaves a 138° gap centred at the bottom.
     */
    private float mStartAngle = 21; //进度条的开始角度
    private float mEndAngle = 222; //进度条的最终角度
    /**
     * The sweep currently drawn. It is animated toward mTotalAngle and reset to 0 by a
     * non-positive score.
     */
    private float mCurrentAngle; //变化的角度
    /**
     * Target sweep, where a score of 100 gives the full 222°.
     */
    private float mTotalAngle; //总角度
    private int mCurrentValue; //进度条上的数值
    private int width; //进度条的宽度
    private int height; //进度条的高度
    private float radius; //半径
    private float oval4; //进度条的范围
    /**
     * The number shown in the centre, animated from its last value to mCurrentValue.
     */
    private int mAnimatorValue; //动画过渡-当前数值
    /**
     * Size for AT_MOST and UNSPECIFIED, set before the first measure; init() sets it again.
     */
    private int defaultSize = dp2px(800);


    public SmallDashBoardView(Context context) {
        super(context);
    }

    public SmallDashBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallDashBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions use the same default, so a wrap_content gauge is square only if both
        // limits allow it.
        setMeasuredDimension(remeasure(widthMeasureSpec, defaultSize), remeasure(heightMeasureSpec, defaultSize));
    }

    /**
     * 测量控件的宽度和高度
     *
     * @param measureSpec  根据布局文件中的match_parent or wrap_content计算出的布局大小
     * @param defaultWidth view应该具有的默认大小
     * @return 控件实际需要的宽或高
     */
    public int remeasure(int measureSpec, int defaultWidth) {
        // For example, AT_MOST 600 px with the default of 800 dp (1600 px at density 2) gives 600.
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        int result;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                //match_parent 、 指定大小
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                //wrap_content  只要有多少尺寸要求，它就会尽量是多大
                result = Math.min(specSize, defaultWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                //不指定
            default:
                result = defaultWidth;
                break;
        }
        return result;
    }

    /**
     * 初始化进度条布局
     */
    private void init() {
        // Runs on every onDraw, so paints and the draw filter are recreated each frame and any
        // change made to them elsewhere is overwritten.
        this.defaultSize = dp2px(800);
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //圆弧-外圈
        mMiddlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddlePaint.setStyle(Paint.Style.STROKE);
        mMiddlePaint.setStrokeCap(Paint.Cap.ROUND);
        mMiddlePaint.setStrokeWidth(dp2px(3));//画笔的宽度
        mMiddlePaint.setColor(getResources().getColor(R.color.half_white));
        //设置内部圆弧颜色
        mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerPaint.setStyle(Paint.Style.STROKE);
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerPaint.setStrokeWidth(dp2px(1));//画笔的宽度
        mInnerPaint.setColor(getResources().getColor(R.color.half_white));
        //设置内部画笔虚线
        PathEffect mPathEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1f);
        mInnerPaint.setPathEffect(mPathEffect);
        //画笔-中心文字
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        //画笔-次文字
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        //画笔-进度条
        mMiddleProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddleProgressPaint.setColor(getResources().getColor(R.color.white));
        mMiddleProgressPaint.setStrokeCap(Paint.Cap.ROUND);//笔触
        mMiddleProgressPaint.setStrokeWidth(dp2px(3));//画笔的宽度
        mMiddleProgressPaint.setStyle(Paint.Style.STROKE);//空心线宽画笔
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The radius comes from the width alone. Arcs are centred at height / 2, but the text uses
        // radius for both x and y, so the text lines up with the arcs only in a square view.
        radius = width / 2;
        // Both radii are equal, and the different dp insets set the two rings apart. For example,
        // with width 400 px: radius 200, ¾ of that is 150, the inner rect is ±(150 − 14 dp) and
        // the outer is ±(150 − 10 dp). The progress rect equals the outer one, so progress
        // overlays the outer track exactly.
        float mInnerRadius = radius * 3f / 4;
        float mMiddleRadius = radius * 3f / 4;
        mInnerRectF = new RectF(-mInnerRadius + dp2px(14), -mInnerRadius + dp2px(14), mInnerRadius - dp2px(14), mInnerRadius - dp2px(14));
        mMiddleRectF = new RectF(-mMiddleRadius + dp2px(10), -mMiddleRadius + dp2px(10), mMiddleRadius - dp2px(10), mMiddleRadius - dp2px(10));
        mMiddleProgressRectF = new RectF(-mMiddleRadius + dp2px(10), -mMiddleRadius + dp2px(10), mMiddleRadius - dp2px(10), mMiddleRadius - dp2px(10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This must precede setDrawFilter, because the filter and every paint are created in
        // init().
        init();
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        drawArc(canvas);//绘制圆弧
        drawCenterText(canvas); //绘制文字
        drawProgress(canvas);//绘制进度

    }

    /**
     * 绘制外圈刻度圆弧 与 内画布刻度圆弧
     *
     * @param canvas
     */
    private void drawArc(Canvas canvas) {
        canvas.save();
        // Moves the origin to the view's centre, since all the arc rectangles are built around (0,
        // 0).
        canvas.translate(width / 2, height / 2);
        canvas.rotate(42);
        canvas.drawArc(mInnerRectF, -mStartAngle, -mEndAngle, false, mInnerPaint);
        canvas.drawArc(mMiddleRectF, -mStartAngle, -mEndAngle, false, mMiddlePaint);
        canvas.restore();
    }

    /**
     * 绘制居中文字
     *
     * @param canvas
     */
    private void drawCenterText(Canvas canvas) {
        //绘制主文字
        mCenterTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mCenterTextPaint.setColor(getResources().getColor(R.color.white)); //颜色
        mCenterTextPaint.setTextSize(sp2px(40)); //字体大小
        if (mCurrentValue > 0) {
            // The animated number is centred horizontally, with its baseline 15 dp above the
            // centre. A non-positive score shows "--" instead.
            canvas.drawText(String.valueOf(mAnimatorValue), radius, radius - dp2px(15), mCenterTextPaint);
        } else {
            canvas.drawText("--", radius, radius - dp2px(15), mCenterTextPaint);
        }
        //绘制小文字
        mTextPaint.setTextSize(sp2px(12)); //字体大小
        mTextPaint.setColor(getResources().getColor(R.color.half_white));
        // The caption's baseline is the centre line, just under the number.
        canvas.drawText("得分", radius, radius, mTextPaint);
    }

    /**
     * 绘制外圈进度条
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        // With a zero sweep nothing is drawn, so a score of 0 shows only the track.
        if (mCurrentAngle != 0) {
            canvas.save();
            canvas.translate(width / 2, height / 2);
            canvas.rotate(200);
            // Rotated 200°, a start of −21 − 20 = −41° lands at 159°, the track's left end. A
            // positive sweep then runs clockwise, so the full 222° ends at 381° ≡ 21°, the track's
            // right end.
            canvas.drawArc(mMiddleProgressRectF, -mStartAngle - 20, mCurrentAngle, false,
                    mMiddleProgressPaint);
            canvas.rotate(mCurrentAngle);
            canvas.restore();
        }
    }

    /**
     * 动画过渡
     */
    public void startRotateAnim() {
        // Both animators start from the values currently shown, so a new score continues from
        // where the last one stopped. The arc eases in and out while the number runs linearly over
        // the same 2.5 s.
        ValueAnimator mAngleAnim = ValueAnimator.ofFloat(mCurrentAngle, mTotalAngle);
        mAngleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mAngleAnim.setDuration(2500);
        mAngleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrentAngle = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        mAngleAnim.start();
        //中间数值
        ValueAnimator mNumAnim = ValueAnimator.ofInt(mAnimatorValue, mCurrentValue);
        mNumAnim.setDuration(2500);
        mNumAnim.setInterpolator(new LinearInterpolator());
        mNumAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mAnimatorValue = (int) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        mNumAnim.start();
    }

    /**
     * 显示数值
     *
     * @param values
     */
    public void setValues(int values) {
        mCurrentValue = values;
        // Integer arithmetic truncates before widening to float. For example, 85 gives 18870 / 100
        // = 188°, and a score above 100 sweeps past the track's end.
        mTotalAngle = values * 222 / 100;
        // Zero or negative scores start no animation and clear the arc.
        if (values > 0) {
            startRotateAnim();
        } else {
            // Resetting both values makes the next positive score animate up from zero.
            mCurrentAngle = 0;
            mAnimatorValue = 0;
            invalidate();
        }
    }

    /**
     * Also called by the defaultSize field initializer, which runs after the View constructor has
     * returned, so resources are available by then.
     */
    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
