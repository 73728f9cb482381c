/*
 * Shows a trend screen for one body metric (weight, BMI, fat or muscle) over a date range: 7, 30
 * or 180 days ending today, or a custom range picked in CalendarActivity. Each range or metric
 * change stores startDate, endDate and tendencyType in fields and passes them to the
 * TendencyPresenter. The reply arrives in onTendency, which keeps the ReportBean and runs
 * updateUI, then initLineChart, then updateScaleUI to fill the change figures, the line chart and
 * the date labels under it. The entries list is shared by the chart, the focus handler, a delayed
 * task and the chart listener, all of which place the JSDataLineChart marker on one point.
 * EventBus delivers the custom range (DateBus) and request failures (ProgressBus).
 */
package com.valdatro.zhinengjing.view.measure;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.ProgressDescBean;
import com.valdatro.zhinengjing.bean.ReportBean;
import com.valdatro.zhinengjing.eventbus.DateBus;
import com.valdatro.zhinengjing.eventbus.ProgressBus;
import com.valdatro.zhinengjing.network.presenter.TendencyPresenter;
import com.valdatro.zhinengjing.network.presenterimpl.TendencyImpl;
import com.valdatro.zhinengjing.network.viewinterface.TendencyView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.DisplayUtils;
import com.valdatro.zhinengjing.utils.FormatNumberUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.widget.JSDataLineChart;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the TendencyView the presenter reports to, and as the single click listener for every
 * tab and button registered in initEvent.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, TendencyView {
    @BindView(R.id.ll_date_scale_root)
    LinearLayout llDateScaleRoot;
    @BindView(R.id.ll_select_date_root)
    LinearLayout llSelectDateRoot;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.layout_week)
    RelativeLayout layoutWeek;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.line_week)
    View lineWeek;
    @BindView(R.id.layout_month)
    RelativeLayout layoutMonth;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.line_month)
    View lineMonth;
    @BindView(R.id.layout_year)
    RelativeLayout layoutYear;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.line_year)
    View lineYear;
    @BindView(R.id.layout_another)
    RelativeLayout layoutAnother;
    @BindView(R.id.tv_another)
    TextView tvAnother;
    @BindView(R.id.line_another)
    View lineAnother;
    @BindView(R.id.lineChart)
    LineChart mLineChart;
    @BindView(R.id.jsLineChart)
    JSDataLineChart jsDataLineChart;
    @BindView(R.id.ll_no_data_root)
    LinearLayout llNoDataRoot;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_weight_num)
    TextView tvWeightNum;
    @BindView(R.id.tv_fat_num)
    TextView tvFatNum;
    @BindView(R.id.tv_BMI_num)
    TextView tvBMINum;
    @BindView(R.id.tv_muscle_num)
    TextView tvMuscleNum;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_fat)
    TextView tvFat;
    @BindView(R.id.tv_BMI)
    TextView tvBMI;
    @BindView(R.id.tv_muscle)
    TextView tvMuscle;
    @BindView(R.id.layout_weight)
    RelativeLayout layoutWeight;
    @BindView(R.id.layout_BMI)
    RelativeLayout layoutBMI;
    @BindView(R.id.layout_fat)
    RelativeLayout layoutFat;
    @BindView(R.id.layout_muscle)
    RelativeLayout layoutMuscle;
    @BindView(R.id.line_weight)
    View lineWeight;
    @BindView(R.id.line_BMI)
    View lineBMI;
    @BindView(R.id.line_fat)
    View lineFat;
    @BindView(R.id.line_muscle)
    View lineMuscle;
    @BindView(R.id.tv_all_record_num)
    TextView tvAllRecordNum;

    @BindView(R.id.rl_chart_root)
    RelativeLayout rlChartRoot;
    @BindView(R.id.ll_failure_root)
    LinearLayout llFailureRoot;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;


    @Override
    protected int initContentView() {
        return R.layout.activity_report;
    }

    /**
     * Built once in initView with this activity as its view, so every getTendency call answers
     * through onTendency.
     */
    private TendencyPresenter mPresenter;
    /**
     * Latest reply data; null until the first successful onTendency, and only read after that
     * assignment.
     */
    private ReportBean reportBean;
    /**
     * Current range bounds, shared by all requests; changed by the range tabs and by a DateBus
     * event, then reused unchanged when only the metric changes or on refresh.
     */
    private long startDate, endDate;
    /**
     * Metric code sent with each request and used to pick chart rounding and the no-data text: "0"
     * weight, "1" BMI, "2" fat, "3" muscle, as set by the type tabs.
     */
    private String tendencyType;
    /**
     * Points of the current reply; replaced, not merged, on every updateUI.
     */
    public List<ProgressDescBean> tendencyList = new ArrayList<>();
    /**
     * Becomes true when the window first gains focus; the delayed marker task in initLineChart
     * does nothing until then.
     */
    private boolean isFirst=false;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.color_status_bar);
        setToolbar("", 2);
        initEvent();
        mPresenter = new TendencyImpl(this);
        // Default range is today plus the six days before it, i.e. seven days, matching the week
        // tab.
        startDate = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(-6));
        endDate = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
        tvSelectDate.setText(DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd"));
        tendencyType = "0";
        // The dialog is closed by onTendency or by a ProgressBus failure event, whichever comes
        // first.
        startProgressDialog();
        mPresenter.getTendency(startDate, endDate, tendencyType);

        setRightIconIconListener(R.mipmap.icon_report_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard keeps a fast second tap from opening the record screen
                // twice.
                if (!StringUtils.isDoubleClick())
                    startActivity(new Intent(ReportActivity.this, MeasureRecordActivity.class));
            }
        });
    }

    /**
     * Receives the custom range picked in CalendarActivity. Only events whose fromType equals the
     * "formActivity" extra sent from here are applied, and the applied event is removed so that a
     * later screen doesn't take the same range again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainEvent(DateBus mDateBus) {
        if ("ReportActivity".equals(mDateBus.fromType)) {
            EventBus.getDefault().removeStickyEvent(mDateBus);
            startDate = mDateBus.startDate;
            endDate = mDateBus.endDate;
            // Index 3 highlights the custom tab so the tab row matches a range that no longer ends
            // today by rule.
            changeDate(3);
            tvSelectDate.setText(DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd"));
            mPresenter.getTendency(startDate, endDate, tendencyType);
        }
    }

    /**
     * Treated as a failed request: hides the scale, chart and no-data panels and shows the refresh
     * panel. One left by an earlier screen is removed before registration (BaseActivity).
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainEventProgress(ProgressBus mProgressBus) {
        stopProgressDialog();
        llDateScaleRoot.setVisibility(View.GONE);
        rlChartRoot.setVisibility(View.GONE);
        llNoDataRoot.setVisibility(View.GONE);
        llFailureRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Every view here routes to onClick, which tells them apart by id.
     */
    private void initEvent() {
        llSelectDateRoot.setOnClickListener(this);
        layoutWeek.setOnClickListener(this);
        layoutMonth.setOnClickListener(this);
        layoutYear.setOnClickListener(this);
        layoutAnother.setOnClickListener(this);
        layoutWeight.setOnClickListener(this);
        layoutBMI.setOnClickListener(this);
        layoutFat.setOnClickListener(this);
        layoutMuscle.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All taps pass through the same double-click guard, so a second tap inside its window is
        // ignored whatever view it hits.
        if (!StringUtils.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.layout_week:
                    changeDate(0);
                    // The tab is restyled before the new range is set; the request then uses the
                    // new bounds with the current metric. Offset -6 gives a 7-day span counting
                    // today.
                    endDate = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
                    startDate = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(-6));
                    tvSelectDate.setText(DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd"));
                    mPresenter.getTendency(startDate, endDate, tendencyType);
                    break;
                case R.id.layout_month:
                    changeDate(1);
                    endDate = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
                    // Offset -29 gives 30 days counting today.
                    startDate = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(-29));
                    tvSelectDate.setText(DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd"));
                    mPresenter.getTendency(startDate, endDate, tendencyType);
                    break;
                case R.id.layout_year:
                    changeDate(2);
                    endDate = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
                    // Offset -179 gives 180 days counting today.
                    startDate = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(-179));
                    tvSelectDate.setText(DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd"));
                    mPresenter.getTendency(startDate, endDate, tendencyType);
                    break;
                case R.id.ll_select_date_root:
                    // No request is made here; the chosen range comes back as a sticky DateBus
                    // event tagged with this "formActivity" value and is applied in onMainEvent.
                    startActivity(new Intent(this, CalendarActivity.class)
                            .putExtra("tendencyType", tendencyType)
                            .putExtra("formActivity", "ReportActivity")
                    );
                    break;
                case R.id.tv_refresh:
                    // Refresh reuses the stored range and metric, so it repeats exactly the
                    // request that last failed.
                    startProgressDialog();
                    mPresenter.getTendency(startDate, endDate, tendencyType);
                    break;
                case R.id.layout_weight:
                    // Changing metric keeps the current range; only tendencyType changes before
                    // the request.
                    changeType(0);
                    tendencyType = "0";
                    mPresenter.getTendency(startDate, endDate, tendencyType);
                    break;
                case R.id.layout_BMI:
                    changeType(1);
                    tendencyType = "1";
                    mPresenter.getTendency(startDate, endDate, tendencyType);
                    break;
                case R.id.layout_fat:
                    changeType(2);
                    tendencyType = "2";
                    mPresenter.getTendency(startDate, endDate, tendencyType);
                    break;
                case R.id.layout_muscle:
                    changeType(3);
                    tendencyType = "3";
                    mPresenter.getTendency(startDate, endDate, tendencyType);
                    break;
            }
        }
    }

    private void updateUI() {
        // The marker is hidden first so it never points at a spot from the previous data while the
        // new chart is built.
        jsDataLineChart.setVisibility(View.GONE);

        // Each change figure shows "--" when empty; otherwise a value parsed as 0 or more gets a
        // leading "+", e.g. "1.2" shows "+1.2", "0" shows "+0" and "-0.5" is shown as it came. The
        // string must parse as a number or Double.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(reportBean.getWeightChange())) {
            tvWeightNum.setText("--");
        } else {
            tvWeightNum.setText(Double.valueOf(reportBean.getWeightChange()) >= 0 ? ("+" + reportBean.getWeightChange()) : reportBean.getWeightChange());
        }
        if (TextUtils.isEmpty(reportBean.getFatChange())) {
            tvFatNum.setText("--");
        } else {
            tvFatNum.setText(Double.valueOf(reportBean.getFatChange()) >= 0 ? ("+" + reportBean.getFatChange()) : reportBean.getFatChange());
        }
        if (TextUtils.isEmpty(reportBean.getBmiChange())) {
            tvBMINum.setText("--");
        } else {
            tvBMINum.setText(Double.valueOf(reportBean.getBmiChange()) >= 0 ? ("+" + reportBean.getBmiChange()) : reportBean.getBmiChange());
        }
        if (TextUtils.isEmpty(reportBean.getMuscleChange())) {
            tvMuscleNum.setText("--");
        } else {
            tvMuscleNum.setText(Double.valueOf(reportBean.getMuscleChange()) >= 0 ? ("+" + reportBean.getMuscleChange()) : reportBean.getMuscleChange());
        }

        // Empties the list held from the previous reply before the field is pointed at the new
        // bean's list.
        if (tendencyList != null) {
            tendencyList.clear();
        }
        tendencyList=reportBean.getTendencyList();

        // The record count is the number of points in the reply; a null or empty list shows zero.
        if (tendencyList != null && tendencyList.size() > 0) {
            tvAllRecordNum.setText("·总记录天数：" + tendencyList.size() + "天");
        } else {
            tvAllRecordNum.setText("·总记录天数：0天");
        }
        // Must run after tendencyList is set, since both the chart and the date labels read it.
        initLineChart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus is used as the sign that the chart has been laid out, so pixel positions
        // from getPixelForValues are usable; it also unlocks the delayed marker task.
        if (hasFocus) {
            isFirst=true;
            if(entries.size()>0) {
                // The marker goes on the middle point by integer division: 7 entries give index 3,
                // 4 entries give index 2, 1 entry gives index 0.
                int positon = entries.size()/2;
                Entry entry = entries.get(positon);
                MPPointD p = mLineChart.getPixelForValues(entry.getX(), entry.getY(), YAxis.AxisDependency.LEFT);
                // Each entry's data holds the point's date value from the reply, passed to
                // formatDateByMill for the "MM/dd" label.
                String data = DateTimeUtils.formatDateByMill(Long.valueOf(entry.getData().toString()), "MM/dd");
                jsDataLineChart.setXY((float) p.x, (float) p.y, mLineChart.getHeight(), entry.getY(),data);
                jsDataLineChart.setVisibility(View.VISIBLE);
                LogUtils.getInstance().info(p.x + "==" + p.y + "==" + mLineChart.getHeight() + "==" + entry.getData().toString());
            }
        }
    }

    /**
     * Chart points for the current reply, rebuilt in initLineChart and read later by the focus
     * handler, the delayed task and the selection listener.
     */
    List<Entry> entries = new ArrayList<>();

    /**
     * Picks one of two states: with points it shows the date scale and chart and hides the no-data
     * and failure panels; with none it shows only the no-data panel and a metric-specific message.
     */
    private void initLineChart() {

        if (tendencyList != null && tendencyList.size() > 0) {
            llDateScaleRoot.setVisibility(View.VISIBLE);
            rlChartRoot.setVisibility(View.VISIBLE);
            updateScaleUI();
            llNoDataRoot.setVisibility(View.GONE);
            llFailureRoot.setVisibility(View.GONE);

            // Cleared before refilling because the same list object is reused across replies and
            // is still read by callbacks posted for earlier ones.
            entries.clear();
            // X is the list index, not the date, so points are spaced evenly whatever the gaps
            // between dates. Weight values pass through FormatNumberUtils.NewFormatNumberFor2
            // before Float.valueOf; the other metrics are parsed as they came.
            if ("0".equals(tendencyType)) {
                for (int i = 0; i < tendencyList.size(); i++) {
                    entries.add(new Entry(i, Float.valueOf(FormatNumberUtils.NewFormatNumberFor2(tendencyList.get(i).getValue())), tendencyList.get(i).getDate()));
                }
            } else {
                for (int i = 0; i < tendencyList.size(); i++) {
                    entries.add(new Entry(i, Float.valueOf(tendencyList.get(i).getValue()), tendencyList.get(i).getDate()));
                }
            }
            //设置折线的样式
            LineDataSet lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//三阶贝塞尔曲线
            lineDataSet.setDrawCircleHole(true);
            // With one entry there is no line segment to draw, so a circle is the only visible
            // mark; with two or more the circles are turned off.
            if (entries.size() > 1) {
                lineDataSet.setDrawCircles(false);
            } else {
                lineDataSet.setDrawCircles(true);
            }
            lineDataSet.setCircleRadius(4);//点（外）的大小
            lineDataSet.setCircleHoleRadius(2);//（内）的大小
            lineDataSet.setCircleColor(getResources().getColor(R.color.color_status_bar));//点（外）颜色
            lineDataSet.setCircleColorHole(getResources().getColor(R.color.white));//点（内）颜色
            lineDataSet.setDrawValues(false); //是否在折线上显示数据
            lineDataSet.setColor(getResources().getColor(R.color.white));//折线颜色
            lineDataSet.setDrawHighlightIndicators(false);
            lineDataSet.setDrawFilled(true);//设置包括与xMax区域填充颜色
            Drawable drawable = getResources().getDrawable(R.drawable.main_linechart_shape);
            lineDataSet.setFillDrawable(drawable);//设置背景渐变色
            LineData data = new LineData(lineDataSet);
            mLineChart.setData(data);
            mLineChart.setEnabled(false);//禁用触控功能
            mLineChart.setScaleEnabled(false);//禁止缩放
            mLineChart.getAxisRight().setEnabled(false);//右边的纵坐标线不可见
            mLineChart.getAxisLeft().setEnabled(false);//左边的纵坐标线不可见
            Description description = new Description();
            description.setEnabled(false);
            mLineChart.setDescription(description);
            mLineChart.getXAxis().setEnabled(false);
            mLineChart.getLegend().setEnabled(false);//去除下标角标
            // Animation length grows with the point count by integer math: 15 points take 750 ms,
            // 7 take 350 ms, 30 take 1500 ms.
            mLineChart.animateX(750 * tendencyList.size() / 15);//折线动画
            final Handler handler = new Handler();
            // Runs half a second after the animation should end, e.g. 7 points give 350 + 500 =
            // 850 ms, then places the marker on the middle point as the focus handler does. It
            // does nothing if the window has not yet had focus; a fresh Handler is made on each
            // call, so every reload posts its own task.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isFirst) {
                        int positon = entries.size() / 2;
                        Entry entry = entries.get(positon);
                        MPPointD p = mLineChart.getPixelForValues(entry.getX(), entry.getY(), YAxis.AxisDependency.LEFT);
                        String data = DateTimeUtils.formatDateByMill(Long.valueOf(entry.getData().toString()), "MM/dd");
                        jsDataLineChart.setXY((float) p.x, (float) p.y, mLineChart.getHeight(), entry.getY(), data);
                        jsDataLineChart.setVisibility(View.VISIBLE);
                        LogUtils.getInstance().info(p.x + "==" + p.y + "==" + mLineChart.getHeight() + "==" + entry.getData().toString());
                    }
                }
            }, 750 * tendencyList.size() / 15 + 500);
            // A selected point moves the marker there and highlights it, with the same pixel
            // conversion and date format as the middle-point marker.
            mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    mLineChart.highlightValue(h);
                    MPPointD p = mLineChart.getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
                    String date = DateTimeUtils.formatDateByMill(Long.valueOf(e.getData().toString()), "MM/dd");
                    jsDataLineChart.setVisibility(View.VISIBLE);
                    jsDataLineChart.setXY((float) p.x, (float) p.y, mLineChart.getHeight(), e.getY(), date);
                    LogUtils.getInstance().info(p.x + "==" + p.y + "==" + mLineChart.getHeight() + "==" + e.getData().toString());
                }

                @Override
                public void onNothingSelected() {

                }
            });

        } else {

            // No-data state: the message is chosen by tendencyType; a code outside "0" to "3"
            // leaves the previous text in place.
            llDateScaleRoot.setVisibility(View.GONE);
            rlChartRoot.setVisibility(View.GONE);
            llNoDataRoot.setVisibility(View.VISIBLE);
            llFailureRoot.setVisibility(View.GONE);

            if ("0".equals(tendencyType)) {
                tvNoData.setText("暂无体重数据");
            } else if ("1".equals(tendencyType)) {
                tvNoData.setText("暂无BMI数据");
            } else if ("2".equals(tendencyType)) {
                tvNoData.setText("暂无体脂率数据");
            } else if ("3".equals(tendencyType)) {
                tvNoData.setText("暂无肌肉数据");
            }
        }
    }

    /**
     * Rebuilds the date row under the chart from tendencyList; called only from initLineChart when
     * the list has at least one point, which the single-point branch relies on when it reads index
     * 0.
     */
    private void updateScaleUI(){
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All labels share this one params object; each gets a fixed 30 dp width and the right
        // margin set just before it is added.
        layoutParams.width = DisplayUtils.dip2px(ReportActivity.this,30);

        // Old labels are removed first so a reload never appends to the previous row.
        llDateScaleRoot.removeAllViews();
        // The branch on more than one point also keeps the margin division below from dividing by
        // zero, since it divides by count minus one.
        if(tendencyList.size()>1){
            // Past 7 points a label per point would not fit in the fixed width, so only three are
            // made.
            if(tendencyList.size()>7){
                // more than 7 days: only first, middle and last date are labelled
                int size=3;
                for (int i = 0; i <size ; i++) {
                    TextView textView=new TextView(this);
                    textView.setTextSize(10);
                    textView.setTextColor(getResources().getColor(R.color.half_white));
                    if(i==0){
                        textView.setText(DateTimeUtils.formatDateByMill(Long.valueOf(tendencyList.get(i).getDate()), "MM/dd"));
                    }else if(i==size-1){
                        textView.setText(DateTimeUtils.formatDateByMill(Long.valueOf(tendencyList.get(tendencyList.size()-1).getDate()), "MM/dd"));
                    }else {
                        // The middle label uses index size/2, the same index as the marker's
                        // default point, e.g. 30 points label index 15.
                        int position=tendencyList.size()/2;
                        textView.setText(DateTimeUtils.formatDateByMill(Long.valueOf(tendencyList.get(position).getDate()), "MM/dd"));
                    }

                    if(i==0){
                        textView.setGravity(Gravity.LEFT);
                    }else if(i==size-1){
                        textView.setGravity(Gravity.RIGHT);
                    }else{
                        textView.setGravity(Gravity.CENTER);
                    }

                    // The right margin spreads the labels over 330 dp: 330 minus 30 dp per label,
                    // split over the gaps. Three labels give (330 - 90) / 2 = 120 dp; values are
                    // worked in pixels after dip2px.
                    int value=(DisplayUtils.dip2px(this,330)-(DisplayUtils.dip2px(this,30)*size))/(size-1);
                    layoutParams.setMargins(0,0,value,0);
                    LogUtils.getInstance().info("margin======="+value);
                    textView.setLayoutParams(layoutParams);
                    llDateScaleRoot.addView(textView);
                }
            }else {
                // At 2 to 7 points each point gets its own label; 7 labels give (330 - 210) / 6 =
                // 20 dp of margin, 2 labels give (330 - 60) / 1 = 270 dp.
                int size=tendencyList.size();
                for (int i = 0; i <size ; i++) {
                    TextView textView=new TextView(this);
                    textView.setTextSize(10);
                    textView.setTextColor(getResources().getColor(R.color.half_white));
                    textView.setText(DateTimeUtils.formatDateByMill(Long.valueOf(tendencyList.get(i).getDate()), "MM/dd"));

                    if(i==0){
                        textView.setGravity(Gravity.LEFT);
                    }else if(i==size-1){
                        textView.setGravity(Gravity.RIGHT);
                    }else{
                        textView.setGravity(Gravity.CENTER);
                    }

                    int value=(DisplayUtils.dip2px(this,330)-(DisplayUtils.dip2px(this,30)*size))/(size-1);
                    layoutParams.setMargins(0,0,value,0);
                    LogUtils.getInstance().info("margin======="+value);
                    textView.setLayoutParams(layoutParams);
                    llDateScaleRoot.addView(textView);
                }
            }

            // Multi-label rows are centred vertically only; the left start plus the margins set
            // the horizontal spread.
            llDateScaleRoot.setGravity(Gravity.CENTER_VERTICAL);
        }else{
            // A single point gets one label with no margins, centred in the row to sit under the
            // lone chart point.
            TextView textView=new TextView(this);
            textView.setTextSize(10);
            textView.setTextColor(getResources().getColor(R.color.half_white));
            textView.setText(DateTimeUtils.formatDateByMill(Long.valueOf(tendencyList.get(0).getDate()), "MM/dd"));

            layoutParams.setMargins(0,0,0,0);
            textView.setLayoutParams(layoutParams);
            llDateScaleRoot.addView(textView);

            llDateScaleRoot.setGravity(Gravity.CENTER);
        }

    }

    /**
     * 切换日期tab
     *
     * @param position
     */
    private void changeDate(int position) {
        // Highlights the chosen range tab (0 week, 1 month, 2 year, 3 custom) in white with its
        // underline and dims the others; any other value changes nothing.
        switch (position) {
            case 0:
                tvWeek.setTextColor(getResources().getColor(R.color.white));
                lineWeek.setVisibility(View.VISIBLE);
                tvMonth.setTextColor(getResources().getColor(R.color.half_white));
                lineMonth.setVisibility(View.GONE);
                tvYear.setTextColor(getResources().getColor(R.color.half_white));
                lineYear.setVisibility(View.GONE);
                tvAnother.setTextColor(getResources().getColor(R.color.half_white));
                lineAnother.setVisibility(View.GONE);
                break;
            case 1:
                tvWeek.setTextColor(getResources().getColor(R.color.half_white));
                lineWeek.setVisibility(View.GONE);
                tvMonth.setTextColor(getResources().getColor(R.color.white));
                lineMonth.setVisibility(View.VISIBLE);
                tvYear.setTextColor(getResources().getColor(R.color.half_white));
                lineYear.setVisibility(View.GONE);
                tvAnother.setTextColor(getResources().getColor(R.color.half_white));
                lineAnother.setVisibility(View.GONE);
                break;
            case 2:
                tvWeek.setTextColor(getResources().getColor(R.color.half_white));
                lineWeek.setVisibility(View.GONE);
                tvMonth.setTextColor(getResources().getColor(R.color.half_white));
                lineMonth.setVisibility(View.GONE);
                tvYear.setTextColor(getResources().getColor(R.color.white));
                lineYear.setVisibility(View.VISIBLE);
                tvAnother.setTextColor(getResources().getColor(R.color.half_white));
                lineAnother.setVisibility(View.GONE);
                break;
            case 3:
                tvWeek.setTextColor(getResources().getColor(R.color.half_white));
                lineWeek.setVisibility(View.GONE);
                tvMonth.setTextColor(getResources().getColor(R.color.half_white));
                lineMonth.setVisibility(View.GONE);
                tvYear.setTextColor(getResources().getColor(R.color.half_white));
                lineYear.setVisibility(View.GONE);
                tvAnother.setTextColor(getResources().getColor(R.color.white));
                lineAnother.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 切换数据类型tab
     *
     * @param position
     */
    private void changeType(int position) {
        // Same pattern for the metric tabs (0 weight, 1 BMI, 2 fat, 3 muscle): the chosen one gets
        // the status-bar colour and its underline, the others grey; other values change nothing.
        switch (position) {
            case 0:
                tvWeight.setTextColor(getResources().getColor(R.color.color_status_bar));
                lineWeight.setVisibility(View.VISIBLE);
                tvBMI.setTextColor(getResources().getColor(R.color.color_gray9));
                lineBMI.setVisibility(View.GONE);
                tvFat.setTextColor(getResources().getColor(R.color.color_gray9));
                lineFat.setVisibility(View.GONE);
                tvMuscle.setTextColor(getResources().getColor(R.color.color_gray9));
                lineMuscle.setVisibility(View.GONE);
                break;
            case 1:
                tvWeight.setTextColor(getResources().getColor(R.color.color_gray9));
                lineWeight.setVisibility(View.GONE);
                tvBMI.setTextColor(getResources().getColor(R.color.color_status_bar));
                lineBMI.setVisibility(View.VISIBLE);
                tvFat.setTextColor(getResources().getColor(R.color.color_gray9));
                lineFat.setVisibility(View.GONE);
                tvMuscle.setTextColor(getResources().getColor(R.color.color_gray9));
                lineMuscle.setVisibility(View.GONE);
                break;
            case 2:
                tvWeight.setTextColor(getResources().getColor(R.color.color_gray9));
                lineWeight.setVisibility(View.GONE);
                tvBMI.setTextColor(getResources().getColor(R.color.color_gray9));
                lineBMI.setVisibility(View.GONE);
                tvFat.setTextColor(getResources().getColor(R.color.color_status_bar));
                lineFat.setVisibility(View.VISIBLE);
                tvMuscle.setTextColor(getResources().getColor(R.color.color_gray9));
                lineMuscle.setVisibility(View.GONE);
                break;
            case 3:
                tvWeight.setTextColor(getResources().getColor(R.color.color_gray9));
                lineWeight.setVisibility(View.GONE);
                tvBMI.setTextColor(getResources().getColor(R.color.color_gray9));
                lineBMI.setVisibility(View.GONE);
                tvFat.setTextColor(getResources().getColor(R.color.color_gray9));
                lineFat.setVisibility(View.GONE);
                tvMuscle.setTextColor(getResources().getColor(R.color.color_status_bar));
                lineMuscle.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first so destroying the screen works the same whether or not it was ever
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onTendency(BaseBean<ReportBean> baseBean) {
        stopProgressDialog();
        // A null reply or a reply with null data is only logged or skipped; the screen keeps
        // whatever it showed before.
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            if (baseBean.getData() != null) {
                reportBean = baseBean.getData();
                updateUI();
            }
        }
    }
}
