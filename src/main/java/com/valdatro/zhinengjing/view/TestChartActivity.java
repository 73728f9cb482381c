/*
 * A test screen that tries several custom widgets with generated data. initView sets the header,
 * builds a row of seven date labels, fills a list of five descriptor beans and draws a six-point
 * smooth line chart with random heights. Tapping the text view sends a random value to the
 * dashboard, and selecting a chart point passes that point's pixel coordinates to the overlay
 * chart. As a TestView, the screen receives presenter results in onTest, which shows the returned
 * message.
 */
package com.valdatro.zhinengjing.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.ProgressDescBean;
import com.valdatro.zhinengjing.network.presenter.TestPresenter;
import com.valdatro.zhinengjing.network.presenterimpl.TestImpl;
import com.valdatro.zhinengjing.network.viewinterface.TestView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.DisplayUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.ProgressUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.ToastUtils;
import com.valdatro.zhinengjing.widget.DashBoardView;
import com.valdatro.zhinengjing.widget.JSDataLineChart;
import com.valdatro.zhinengjing.widget.NumView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.ArrayList;
import java.util.List;

public class TestChartActivity extends BaseActivity implements TestView {

    DashBoardView dashBoardView;
    TextView textView;
    private ProgressUtils progressUtils;
    public TestPresenter presenter;//记得初始化

    @Override
    protected int initContentView() {
        return R.layout.activity_test_chart;
    }

    LineChart mLineChart;
    JSDataLineChart jsDataLineChart;
    NumView numView;
    LinearLayout llDateScaleRoot;
    ImageView imgProgress;
    ImageView imgSmile;
    List<ProgressDescBean> list = new ArrayList<>();
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.color_status_bar);//设置状态栏颜色
        // Type 2 is not 1, so the header uses the status-bar colour with a white arrow and title.
        setToolbar("测试页面", 2);
        textView = findViewById(R.id.test);
        llDateScaleRoot = findViewById(R.id.ll_date_scale_root);
        imgProgress = findViewById(R.id.img_progress);
        imgSmile = findViewById(R.id.img_smile);
        numView = findViewById(R.id.nv_num);
        dashBoardView = findViewById(R.id.dashBoardView);
        for (int i = 0; i < 5; i++) {
            ProgressDescBean progressDescBean = new ProgressDescBean();
            // For i from 0 to 4 this yields the strings "10.5", "11.5" up to "14.5".
            progressDescBean.setValue("" + (i + 10.5));
            progressDescBean.setDescribe("偏低");
            list.add(progressDescBean);
        }
        // updateUI adds its labels to llDateScaleRoot, so it has to run after that lookup.
        updateUI();
        // The presenter gets this screen as its view, so its results come back through onTest.
        presenter = new TestImpl(this);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Math.random()*100 stays below 100, so the cast gives a whole value from 0 to 99.
                int num = (int) (Math.random()*100);
                dashBoardView.setValues(num);
            }
        });
        mLineChart = findViewById(R.id.lineChart);
        jsDataLineChart = findViewById(R.id.jsLineChart);

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Math.random()*10+1 lies in [1, 11), so the cast gives whole values from 1 to 10,
            // while x runs from 0 to 5.
            Entry entry= new Entry(i, (int) (Math.random()*10+1));//y值随机生成
            entries.add(entry);
        }
        LineDataSet lineDataSet = new LineDataSet(entries,"");
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//设置线条曲线方式
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setDrawCircles(false);//设置小圆点
        lineDataSet.setCircleRadius(5f);//设置外圆点的大小
        lineDataSet.setCircleHoleRadius(3f);//设置里面小圆点大小
        lineDataSet.setDrawValues(false);//设置是否展示数据值
        lineDataSet.setColor(Color.WHITE);//设置线颜色
        lineDataSet.setDrawHighlightIndicators(false);
        lineDataSet.setDrawFilled(true);//设置填充颜色
        Drawable drawable = getResources().getDrawable(R.drawable.linechart_shape);
        lineDataSet.setFillDrawable(drawable);
        LineData lineData = new LineData(lineDataSet);
        mLineChart.setData(lineData);
        mLineChart.setEnabled(false);//设置线上的标签不能点击
        mLineChart.setScaleEnabled(false);//禁止缩放
        mLineChart.getAxisRight().setEnabled(false);//去掉右边的Y轴
        mLineChart.getAxisLeft().setEnabled(false);//去掉左边Y轴
        Description description = new Description();
        description.setEnabled(false);
        mLineChart.setDescription(description);
        mLineChart.getXAxis().setEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        // The line is revealed from left to right over 1000 ms.
        mLineChart.animateX(1000);
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showToast(e.getY()+"=="+e.getX());
                mLineChart.highlightValue(h);
                // Converts the chosen point's data values to on-screen pixels with the left axis
                // transform, even though that axis is hidden.
                MPPointD pointD = mLineChart.getPixelForValues(e.getX(),e.getY(),YAxis.AxisDependency.LEFT);
                // The overlay gets the point's pixel position, the chart height, its y value and a
                // fixed date label.
                jsDataLineChart.setXY((float)pointD.x,(float)pointD.y,mLineChart.getHeight(),e.getY(),"9/20");
                showToast(pointD.x+"=="+pointD.y+"=="+mLineChart.getHeight());
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }

    /**
     * Each label is 30 wide and the row is taken as 330 wide. In dp that leaves 330 - 7 × 30 =
     * 120, and split over the six gaps this gives a 20 margin after each of the first six labels,
     * worked out in pixels.
     */
    private void updateUI(){
        // One LayoutParams instance is shared by the first six labels, so they all get the same
        // width and margins. The last one gets its own, without the end margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width= DisplayUtils.dip2px(this,30);
        for (int i = 0;i<7;i++) {
            TextView tv = new TextView(this);
            tv.setTextSize(10);
            tv.setTextColor(getResources().getColor(R.color.half_white));
            tv.setText("09/20");
            // The first label hugs the left edge and the last one the right edge, so the scale
            // lines up with the row's ends; the middle five are centred.
            if (i==0){
                tv.setGravity(Gravity.LEFT);
            } else if (i==6){
                tv.setGravity(Gravity.RIGHT);
            }else {
                tv.setGravity(Gravity.CENTER);
            }
            int margin = (DisplayUtils.dip2px(this,330)-DisplayUtils.dip2px(this,30)*7)/6;
            lp.setMargins(0,0,margin,0);
            LogUtils.getInstance().info("margin======="+margin);
            tv.setLayoutParams(i == 6 ? new LinearLayout.LayoutParams(lp.width, ViewGroup.LayoutParams.WRAP_CONTENT) : lp);
            llDateScaleRoot.addView(tv);
        }
    }

    /**
     * Presenter callback that shows the message carried by the response.
     */
    @Override
    public void onTest(BaseBean baseBean) {
        ToastUtils.showToast(this,baseBean.getMsg());
    }
}
