/*
 * Drives the home screen for body measurement data. On view creation it binds views, sets the
 * Bluetooth and network hints, builds the Bluetooth help popup, shows a progress dialog and asks
 * the presenter for the main info. The presenter answers through onGetInfo, which replaces
 * mainIndexBean and calls updateUI. updateUI fills the weight, score, time and three composition
 * tiles, then initLineChart redraws the weight trend and updateDateScaleUI lays out the date
 * labels beneath it. mainIndexBean is the shared state: every tile click passes it as an extra to
 * the next activity.
 */
package com.valdatro.zhinengjing.view.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.bean.ProgressDescBean;
import com.valdatro.zhinengjing.network.presenter.MainPresenter;
import com.valdatro.zhinengjing.network.presenterimpl.MainImpl;
import com.valdatro.zhinengjing.network.viewinterface.MainView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.NetworkUtil;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.DisplayUtils;
import com.valdatro.zhinengjing.utils.FormatNumberUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.measure.BodyCompositionActivity;
import com.valdatro.zhinengjing.view.measure.MeasureResultActivity;
import com.valdatro.zhinengjing.view.measure.ReportActivity;
import com.valdatro.zhinengjing.widget.MainDataLineChart;
import com.github.mikephil.charting.charts.LineChart;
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

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener, MainView {
    @BindView(R.id.lineChart)
    LineChart mLineChart;
    @BindView(R.id.mainLineChart)
    MainDataLineChart mainDataLineChart;
    @BindView(R.id.ll_date_scale_root)
    LinearLayout llDateScaleRoot;
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.ll_report_time)
    LinearLayout llReprotTime;
    @BindView(R.id.tv_report_time)
    TextView tvReportTime;
    @BindView(R.id.ll_BMI)
    LinearLayout llBMI;
    @BindView(R.id.tv_BMI)
    TextView tvBMI;
    @BindView(R.id.tv_BMI_num)
    TextView tvBMINum;
    @BindView(R.id.ll_fat)
    LinearLayout llFat;
    @BindView(R.id.tv_fat)
    TextView tvFat;
    @BindView(R.id.tv_fat_num)
    TextView tvFatNum;
    @BindView(R.id.ll_muscle)
    LinearLayout llMuscle;
    @BindView(R.id.tv_muscle)
    TextView tvMuscle;
    @BindView(R.id.tv_muscle_num)
    TextView tvMuscleNum;
    @BindView(R.id.ll_weight_trend)
    LinearLayout llWeightTrend;
    @BindView(R.id.ll_bluetooth_tip)
    LinearLayout llBluetoothTip;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rl_chart_root)
    RelativeLayout rlChartRoot;
    @BindView(R.id.ll_no_data_root)
    LinearLayout tvNoData;
    @BindView(R.id.ll_weight_root)
    LinearLayout llWeightRoot;
    @BindView(R.id.ll_network)
    LinearLayout llNetwork;
    /**
     * Content view of the Bluetooth help popup. onClick also passes it as the parent argument of
     * showAtLocation.
     */
    private View mView;
    /**
     * Content view of the personal info popup, inflated in initInfoPopup.
     */
    private View mInfoView;
    private PopupWindow mPopupwindow;
    private PopupWindow mInfoPopupwindow;
    private MainPresenter mPresenter;
    /**
     * Chart points from the latest initLineChart run. The delayed marker runnable reads this field
     * when it runs, not when it is posted, so a rebuild in between changes which list it sees.
     */
    List<Entry> entries;
    /**
     * Starts as an empty bean, so a tap before any response still sends a non-null extra.
     * onGetInfo replaces the whole object rather than updating it in place.
     */
    private MainIndexBean mainIndexBean = new MainIndexBean();
    /**
     * False until the first chart build. From the second build onward, initLineChart schedules the
     * automatic marker on the middle point.
     */
    private boolean isFirst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes from XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_main, null);
        // Must run before initView and initEvent, because both use the bound view fields.
        ButterKnife.bind(this, view);
        initView(view);
        initEvent();
        return view;
    }

    /**
     * Order matters. The presenter must exist before getData. The popup must exist before a tap on
     * ll_bluetooth_tip reaches onClick. The progress dialog opened here is closed in onGetInfo.
     */
    private void initView(View view) {
        mPresenter = new MainImpl(this);
        upBluetooth();
        upNetWork();
        initBluePopup();
        startProgressDialog();
        getData();

    }

    /**
     * Weight is formatted to two decimals, suffixed with "kg" and also stored under "weight" in
     * SharedPrefUtils. Two size spans then split the text. For "65.30kg", the dot is at index 2,
     * so "65" (0..2) gets 70sp and ".30" (2..5) gets 40sp. "kg" keeps the TextView's own size.
     */
    private void updateUI() {
        if (!TextUtils.isEmpty(mainIndexBean.getWeight())) {
            tvWeight.setText(FormatNumberUtils.NewFormatNumberFor2(mainIndexBean.getWeight()) + "kg"); //体重
            SharedPrefUtils.getInstance().putStringValueCommit("weight", FormatNumberUtils.NewFormatNumberFor2(mainIndexBean.getWeight()));
            SpannableString spanWeight = new SpannableString(tvWeight.getText().toString());
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(DisplayUtils.sp2px(getActivity(), 70));//设置字号
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(DisplayUtils.sp2px(getActivity(), 40));//设置字号
            spanWeight.setSpan(span1, 0, tvWeight.getText().toString().indexOf("."), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanWeight.setSpan(span2, tvWeight.getText().toString().indexOf("."), tvWeight.getText().toString().length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvWeight.setText(spanWeight);
        } else {
            // With no weight, the 70sp span covers length minus 2 characters. For "--kg" that is
            // just the "--".
            tvWeight.setText("--" + "kg"); //体重
            SpannableString spanWeight = new SpannableString(tvWeight.getText().toString());
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(DisplayUtils.sp2px(getActivity(), 70));//设置字号
            spanWeight.setSpan(span1, 0, tvWeight.getText().toString().length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvWeight.setText(spanWeight);
        }
        if (!TextUtils.isEmpty(mainIndexBean.getScore())) {
            // The score has no decimals and ends with "分". The span stops one character short, so
            // for "85分" only "85" is enlarged to 40sp.
            tvScore.setText(FormatNumberUtils.NewFormatNumberFor0(mainIndexBean.getScore()) + "分");
            SpannableString spanScore = new SpannableString(tvScore.getText().toString());
            AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(DisplayUtils.sp2px(getActivity(), 40));//设置字号
            spanScore.setSpan(span3, 0, tvScore.getText().toString().length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvScore.setText(spanScore);
        } else {
            tvScore.setText("--分");
            SpannableString spanScore = new SpannableString(tvScore.getText().toString());
            AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(DisplayUtils.sp2px(getActivity(), 40));//设置字号
            spanScore.setSpan(span3, 0, tvScore.getText().toString().length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvScore.setText(spanScore);
        }
        // The measure time string is parsed with Long.valueOf before formatting. When it is empty,
        // the whole "last measured" row is hidden.
        if (!TextUtils.isEmpty(mainIndexBean.getMeasureTime())) {
            llReprotTime.setVisibility(View.VISIBLE); //上次测量
            tvReportTime.setText(DateTimeUtils.formatDateTime1(Long.valueOf(mainIndexBean.getMeasureTime()))); //测量时间
        } else {
            llReprotTime.setVisibility(View.GONE);
        }
        // Composition entries are read by fixed index: 0 for BMI, 1 for body fat rate and 4 for
        // muscle. These match the position extras sent in onClick, so a non-null list must hold at
        // least five items. Each tile has three states. An empty descType gives a grey "--". A
        // non-exception value gives a white background with status-bar coloured text. An exception
        // gives orange with white text.
        if (mainIndexBean.getCompositionDTOList() != null) {
            if (TextUtils.isEmpty(mainIndexBean.getCompositionDTOList().get(0).getDescType())) {
                tvBMI.setBackgroundResource(R.drawable.icon_index_desc_bg_gray);
                tvBMI.setText("--");
                tvBMI.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvBMINum.setText("BMI" + "--");
            } else {
                if (!mainIndexBean.getCompositionDTOList().get(0).isException()) {
                    tvBMI.setBackgroundResource(R.drawable.icon_index_desc_bg_white);
                    tvBMI.setText(mainIndexBean.getCompositionDTOList().get(0).getDesc());
                    tvBMI.setTextColor(getActivity().getResources().getColor(R.color.color_status_bar));
                    tvBMINum.setText("BMI" + mainIndexBean.getCompositionDTOList().get(0).getValue());
                } else {
                    tvBMI.setBackgroundResource(R.drawable.icon_index_desc_bg_orange);
                    tvBMI.setText(mainIndexBean.getCompositionDTOList().get(0).getDesc());
                    tvBMI.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tvBMINum.setText("BMI" + mainIndexBean.getCompositionDTOList().get(0).getValue());
                }
            }
            if (TextUtils.isEmpty(mainIndexBean.getCompositionDTOList().get(1).getDescType())) {
                tvFat.setBackgroundResource(R.drawable.icon_index_desc_bg_gray);
                tvFat.setText("--");
                tvFat.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvFatNum.setText("体脂率" + "--");
            } else {
                if (!mainIndexBean.getCompositionDTOList().get(1).isException()) {
                    tvFat.setBackgroundResource(R.drawable.icon_index_desc_bg_white);
                    tvFat.setText(mainIndexBean.getCompositionDTOList().get(1).getDesc());
                    tvFat.setTextColor(getActivity().getResources().getColor(R.color.color_status_bar));
                    tvFatNum.setText("体脂率" + mainIndexBean.getCompositionDTOList().get(1).getValue());
                } else {
                    tvFat.setBackgroundResource(R.drawable.icon_index_desc_bg_orange);
                    tvFat.setText(mainIndexBean.getCompositionDTOList().get(1).getDesc());
                    tvFat.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tvFatNum.setText("体脂率" + mainIndexBean.getCompositionDTOList().get(1).getValue());
                }
            }
            if (TextUtils.isEmpty(mainIndexBean.getCompositionDTOList().get(4).getDescType())) {
                tvMuscle.setBackgroundResource(R.drawable.icon_index_desc_bg_gray);
                tvMuscle.setText("--");
                tvMuscle.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvMuscleNum.setText("肌肉" + "--");
            } else {
                if (!mainIndexBean.getCompositionDTOList().get(4).isException()) {
                    tvMuscle.setBackgroundResource(R.drawable.icon_index_desc_bg_white);
                    tvMuscle.setText(mainIndexBean.getCompositionDTOList().get(4).getDesc());
                    tvMuscle.setTextColor(getActivity().getResources().getColor(R.color.color_status_bar));
                    tvMuscleNum.setText("肌肉" + mainIndexBean.getCompositionDTOList().get(4).getValue());
                } else {
                    tvMuscle.setBackgroundResource(R.drawable.icon_index_desc_bg_orange);
                    tvMuscle.setText(mainIndexBean.getCompositionDTOList().get(4).getDesc());
                    tvMuscle.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tvMuscleNum.setText("肌肉" + mainIndexBean.getCompositionDTOList().get(4).getValue());
                }
            }
        } else {
            // With no composition list, all three tiles fall back to the grey "--" placeholder.
            tvBMI.setBackgroundResource(R.drawable.icon_index_desc_bg_gray);
            tvBMI.setText("--");
            tvBMI.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvBMINum.setText("BMI" + "--");
            tvFat.setBackgroundResource(R.drawable.icon_index_desc_bg_gray);
            tvFat.setText("--");
            tvFat.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvFatNum.setText("体脂率" + "--");
            tvMuscle.setBackgroundResource(R.drawable.icon_index_desc_bg_gray);
            tvMuscle.setText("--");
            tvMuscle.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvMuscleNum.setText("肌肉" + "--");
        }
        // The chart and date scale are rebuilt on every UI update, not only the first.
        initLineChart();

    }

    /**
     * Reads only whether the phone's default adapter exists and is enabled; no device or
     * connection state is checked. getDefaultAdapter returns null on hardware without Bluetooth,
     * which gets the "turn on Bluetooth" text.
     */
    public void upBluetooth() {
        LogUtils.getInstance().info("更新蓝牙======");
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        if (blueadapter != null && blueadapter.isEnabled()) {
            tvBluetooth.setText("蓝牙已连接，赤脚上秤试一试吧");
        } else {
            tvBluetooth.setText("打开手机蓝牙，赤脚上秤试一试！");
        }
    }

    /**
     * Shows the no-network banner when NetworkUtil reports no connection and hides it otherwise.
     * It is public, so callers can refresh the banner later.
     */
    public void upNetWork() {
        LogUtils.getInstance().info("更新网络======");
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            llNetwork.setVisibility(View.VISIBLE);
        } else {
            llNetwork.setVisibility(View.GONE);
        }
    }

    // 连接蓝牙设备
    private void connectBluetooth() {

    }

    /**
     * The presenter was built with this fragment as its MainView, and it delivers the result to
     * onGetInfo.
     */
    public void getData() {
        mPresenter.getMainInfo();
    }

    /**
     * All six tappable areas share the single onClick below.
     */
    private void initEvent() {
        llBMI.setOnClickListener(this);
        llFat.setOnClickListener(this);
        llMuscle.setOnClickListener(this);
        llWeightTrend.setOnClickListener(this);
        llBluetoothTip.setOnClickListener(this);
        llWeightRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps for which StringUtils.isDoubleClick returns true are dropped without any action.
        if (!StringUtils.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_weight_root:
                    startActivity(new Intent(getActivity(), MeasureResultActivity.class).putExtra("mainIndexBean", mainIndexBean));
                    break;
                case R.id.ll_BMI:
                    // The position extras 0, 1 and 4 are the same list indices updateUI reads for
                    // the BMI, fat and muscle tiles.
                    startActivity(new Intent(getActivity(), BodyCompositionActivity.class).putExtra("mainIndexBean", mainIndexBean).putExtra("position", 0));
                    break;
                case R.id.ll_fat:
                    startActivity(new Intent(getActivity(), BodyCompositionActivity.class).putExtra("mainIndexBean", mainIndexBean).putExtra("position", 1));
                    break;
                case R.id.ll_muscle:
                    startActivity(new Intent(getActivity(), BodyCompositionActivity.class).putExtra("mainIndexBean", mainIndexBean).putExtra("position", 4));
                    break;
                case R.id.ll_bluetooth_tip:
                    // The Bluetooth tip toggles the popup. If it is showing it is dismissed;
                    // otherwise it is shown centred.
                    if (mPopupwindow.isShowing()) {
                        mPopupwindow.dismiss();
                    } else {
                        mPopupwindow.showAtLocation(mView,
                                Gravity.CENTER, 0, 0);
                    }
                    break;
                case R.id.ll_weight_trend:
                    startActivity(new Intent(getActivity(), ReportActivity.class));
                    break;
            }
        }
    }

    /**
     * Adds one label per weight point, each 30dp wide, spread across 300dp. The caller runs this
     * only when the list is non-empty, because the single-label branch reads element 0. Every
     * label shares one LayoutParams object; this works because all get the same width and margin.
     */
    private void updateDateScaleUI() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DisplayUtils.dip2px(getActivity(), 30);
        llDateScaleRoot.removeAllViews();
        if (mainIndexBean.getWeightList().size() > 1) {
            int y = mainIndexBean.getWeightList().size();
            for (int i = 0; i < y; i++) {
                TextView textView = new TextView(getActivity());
                textView.setTextSize(10);
                textView.setTextColor(getResources().getColor(R.color.main_black));
                textView.setText(DateTimeUtils.formatDateByMill(Long.valueOf(mainIndexBean.getWeightList().get(i).getDate()), "MM/dd"));
                // The first label hugs the left, the last hugs the right and the middle ones are
                // centred, so the outer dates line up with the chart edges.
                if (i == 0) {
                    textView.setGravity(Gravity.LEFT);
                } else if (i == y - 1) {
                    textView.setGravity(Gravity.RIGHT);
                } else {
                    textView.setGravity(Gravity.CENTER);
                }
                // The right margin shares the space left after n labels between the n-1 gaps. At
                // 1px per dp with four points, (300 - 120) / 3 = 60, so labels start at 0, 90, 180
                // and 270. Integer division drops any remainder.
                int margin = (DisplayUtils.dip2px(getActivity(), 300) - DisplayUtils.dip2px(getActivity(), 30) * y) / (y - 1);
                layoutParams.setMargins(0, 0, margin, 0);
                LogUtils.getInstance().info("margin=======" + margin);
                textView.setLayoutParams(layoutParams);
                llDateScaleRoot.addView(textView);
            }
            llDateScaleRoot.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            // A single point gets one centred label with no margins, since there are no gaps to
            // share.
            TextView textView = new TextView(getActivity());
            textView.setTextSize(10);
            textView.setTextColor(getResources().getColor(R.color.main_black));
            textView.setText(DateTimeUtils.formatDateByMill(Long.valueOf(mainIndexBean.getWeightList().get(0).getDate()), "MM/dd"));
            layoutParams.setMargins(0, 0, 0, 0);
            textView.setLayoutParams(layoutParams);
            llDateScaleRoot.addView(textView);
            llDateScaleRoot.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The marker view is hidden first and only reappears through the delayed runnable or a tap. A
     * null or empty weight list swaps the chart and date scale for the no-data view.
     */
    private void initLineChart() {
        mainDataLineChart.setVisibility(View.GONE);
        if (mainIndexBean.getWeightList() == null || mainIndexBean.getWeightList().size() <= 0) {
            llDateScaleRoot.setVisibility(View.GONE);
            rlChartRoot.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            llDateScaleRoot.setVisibility(View.VISIBLE);
            rlChartRoot.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);

            entries = new ArrayList<>();
            for (int i = 0; i < mainIndexBean.getWeightList().size(); i++) {
                // x is the point's index and y is the weight rounded to two decimals. The rounded
                // string is parsed back with Float.valueOf.
                entries.add(new Entry(i, Float.valueOf(FormatNumberUtils.NewFormatNumberFor2(mainIndexBean.getWeightList().get(i).getValue()))));
            }
            LineDataSet lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//设置为曲线
            lineDataSet.setDrawCircleHole(true);
            // Circles are drawn only for a single point, because one entry produces no visible
            // line.
            if (entries.size() > 1) {
                lineDataSet.setDrawCircles(false);//是否在坐标点上用圈圈显示具体数值
            } else {
                lineDataSet.setDrawCircles(true);//是否在坐标点上用圈圈显示具体数值
            }
            lineDataSet.setCircleRadius(4f);
            lineDataSet.setCircleHoleRadius(2f);//圈的小圆孔大小
            lineDataSet.setCircleColor(getResources().getColor(R.color.color_status_bar));
            lineDataSet.setCircleColorHole(getResources().getColor(R.color.white));
            lineDataSet.setDrawValues(false);//是否在坐标点位置显示具体数值
            lineDataSet.setColor(getResources().getColor(R.color.color_status_bar));
            //是否显示交点显示的突出线，选中点高亮虚线实线，突出当前点数字
            lineDataSet.setDrawHighlightIndicators(false);
            lineDataSet.setDrawFilled(true);//是否填充折线下方的空间
            Drawable drawable = getResources().getDrawable(R.drawable.main_linechart_shape);
            lineDataSet.setFillDrawable(drawable);
            LineData data = new LineData(lineDataSet);  //添加数据源
            mLineChart.setData(data);
            // Touch, scaling, both Y axes, the X axis, the description and the legend are all
            // turned off, leaving a bare filled curve.
            mLineChart.setEnabled(false);
            mLineChart.setScaleEnabled(false);
            mLineChart.getAxisRight().setEnabled(false);
            mLineChart.getAxisLeft().setEnabled(false);
            Description description = new Description();
            description.setEnabled(false);
            mLineChart.setDescription(description);
            XAxis xAxis = mLineChart.getXAxis(); // 获取x轴
            xAxis.setEnabled(false);// 是否绘制X轴坐标线
            Legend le = mLineChart.getLegend(); // 去掉底部标签
            le.setEnabled(false);
            // The animation takes 50ms per point. For example, 10 points animate over 500ms.
            mLineChart.animateX(mainIndexBean.getWeightList().size() * 50);        // 数据显示动画
            // The delay is the animation time plus 500ms; for 10 points that is 1000ms. The marker
            // goes on entry size/2: index 2 for both 4 and 5 points. The runnable checks isFirst
            // again and uses entries as they are when it runs.
            if (isFirst) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFirst) {
                            int index = entries.size() / 2;
                            Entry entry = entries.get(index);
                            MPPointD p = mLineChart.getPixelForValues(entry.getX(), entry.getY(), YAxis.AxisDependency.LEFT);
                            mainDataLineChart.setVisibility(View.VISIBLE);
                            mainDataLineChart.setXY((float) p.x, (float) p.y, mLineChart.getHeight(), entry.getY());
                            LogUtils.getInstance().info(p.x + "==" + p.y + "==" + mLineChart.getHeight());
                        }

                    }
                }, mainIndexBean.getWeightList().size() * 50 + 500);
            } else {
                isFirst = true;
            }
            // A tapped point is highlighted and the marker moves to its pixel position, together
            // with the chart height and the weight value. Each rebuild installs a new listener,
            // replacing the previous one.
            mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, Highlight highlight) {
                    mLineChart.highlightValue(highlight);
                    MPPointD p = mLineChart.getPixelForValues(entry.getX(), entry.getY(), YAxis.AxisDependency.LEFT);
                    mainDataLineChart.setVisibility(View.VISIBLE);
                    mainDataLineChart.setXY((float) p.x, (float) p.y, mLineChart.getHeight(), entry.getY());
                    LogUtils.getInstance().info(p.x + "==" + p.y + "==" + mLineChart.getHeight());
                }

                @Override
                public void onNothingSelected() {

                }
            });
            // Date labels are built after the chart data, and only in this non-empty branch.
            updateDateScaleUI();
        }


    }

    /**
     * Builds a full-screen, focusable popup without showing it. The transparent ColorDrawable
     * background is what lets outside touches dismiss a PopupWindow. The close image dismisses it.
     */
    private void initBluePopup() {
        mView = View.inflate(getActivity(), R.layout.pop_main_bluetooth, null);
        mPopupwindow = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupwindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupwindow.setOutsideTouchable(true); // 设置允许在外点击消失
        mPopupwindow.setTouchable(true); // 设置PopupWindow可触摸
        ImageView imageView = mView.findViewById(R.id.img_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwindow.dismiss();
            }
        });
    }

    /**
     * Same setup as the Bluetooth popup, for the personal info layout. img_no_add dismisses it and
     * img_add gets its own listener.
     */
    private void initInfoPopup() {
        mInfoView = View.inflate(getActivity(), R.layout.pop_info_personal, null);
        mInfoPopupwindow = new PopupWindow(mInfoView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mInfoPopupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInfoPopupwindow.setBackgroundDrawable(new ColorDrawable(0));
        mInfoPopupwindow.setOutsideTouchable(true); // 设置允许在外点击消失
        mInfoPopupwindow.setTouchable(true); // 设置PopupWindow可触摸
        ImageView imgNoAdd = mInfoView.findViewById(R.id.img_no_add);
        ImageView imgAdd = mInfoView.findViewById(R.id.img_add);
        imgNoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoPopupwindow.dismiss();
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Both popups are dismissed if they were created, so their windows do not outlive the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //　如果存在就消失
        if (mPopupwindow != null) {
            mPopupwindow.dismiss();
        }
        if (mInfoPopupwindow != null) {
            mInfoPopupwindow.dismiss();
        }
    }

    /**
     * The progress dialog is closed on every response, including a null one. A null baseBean is
     * only logged and leaves the screen as it was. Null data resets to a fresh bean, so updateUI
     * shows the placeholder branches.
     */
    @Override
    public void onGetInfo(BaseBean<MainIndexBean> baseBean) {
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            if (baseBean.getData() != null) {
                mainIndexBean = baseBean.getData();
            } else {
                mainIndexBean = new MainIndexBean();
            }
            updateUI();
        }
    }
}
