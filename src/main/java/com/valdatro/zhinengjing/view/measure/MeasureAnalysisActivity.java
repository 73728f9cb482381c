/*
 * Shows the analysis of one body-scale measurement. initView takes the scale reading and its value
 * map from the launching Intent, saves them locally through UserTableDao, and posts them through
 * PostMeasurePresenter while a progress dialog runs. onPostMeasure then either shows the no-data
 * panel, when no height is saved in preferences, or asks MeasureAnalyzePresenter for the analysis
 * of the returned measure id. onMeasuresAnalyze builds one collapsible card per analysis item,
 * each with a small line chart and three highlighted text blocks, or the no-data panel when the
 * response flag is false. The expand state of the cards, kept in expands, decides whether
 * scrolling still moves the floating SlidingView.
 */
package com.valdatro.zhinengjing.view.measure;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.bean.MeasureAnalyzeBean;
import com.valdatro.zhinengjing.db.dao.UserTableDao;
import com.valdatro.zhinengjing.db.table.UserTable;
import com.valdatro.zhinengjing.network.presenter.MeasureAnalyzePresenter;
import com.valdatro.zhinengjing.network.presenter.PostMeasurePresenter;
import com.valdatro.zhinengjing.network.presenterimpl.MeasureAnalyzeImpl;
import com.valdatro.zhinengjing.network.presenterimpl.PostMeasureImpl;
import com.valdatro.zhinengjing.network.viewinterface.MeasureAnalyzeView;
import com.valdatro.zhinengjing.network.viewinterface.PostMeasureView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.FormatNumberUtils;
import com.valdatro.zhinengjing.utils.KeywordUtil;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.view.sidebar.PersonalInfoActivity;
import com.valdatro.zhinengjing.widget.ExpandDataLineChart;
import com.valdatro.zhinengjing.widget.SlidingView;
import com.valdatro.zhinengjing.widget.expand.ExpandLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 信息分析界面
 */
public class MeasureAnalysisActivity extends BaseActivity implements PostMeasureView, MeasureAnalyzeView {

    /**
     * Shows the number of analysis items, or "0" when the response list is missing or empty.
     */
    @BindView(R.id.tv_data_count)
    TextView tvDataCount;
    /**
     * Hidden together with tvContrastText when the no-data panel is shown.
     */
    @BindView(R.id.ll_data_count_root)
    LinearLayout llDataCountRoot;
    /**
     * Receives every inflated analysis card, or the single no-data panel, in the order they are
     * added.
     */
    @BindView(R.id.ll_root_expand)
    LinearLayout llRootExpand;
    /**
     * Floating view moved by scroll direction and by setExpandChange; onPostMeasure also gives it
     * the measure id.
     */
    @BindView(R.id.slidingView)
    SlidingView slidingView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_contrast_text)
    TextView tvContrastText;
    //是否滑动收起
    private boolean sliding = true;
    //记录展开列表状态
    private List<String> expands = new ArrayList<>();
    //数据解析实体类
    private MeasureAnalyzeBean measureAnalyzeBean = new MeasureAnalyzeBean();
    /**
     * Replaced by the response list in onMeasuresAnalyze. initExpandView, initNoDataUI and
     * setExpandChange index into it, and expands keeps one entry per element in the same order:
     * "0" while that card is expanded, "1" while it is collapsed.
     */
    private List<MeasureAnalyzeBean.MeasureAnalyzeListBean> measureAnalyzeListBeanList = new ArrayList<>();
    //体脂秤数据
    private List<QNScaleItemData> mDatas = new ArrayList<>();
    /**
     * Replaced by the Intent's parcelable in initView; its hmac and measure time are saved and
     * sent along with the values.
     */
    private QNScaleData qnScaleData = new QNScaleData();
    /**
     * Value strings keyed by field name from the "mDatas" extra; the same keys feed both the
     * stored UserTable row and the posted TreeMap.
     */
    private HashMap<String, String> map = new HashMap<>();
    private double weight;
    private double bmi;
    private double bodyFat;
    private double subFat;
    private double visFat;
    private double water;
    private double muscle;
    private double bone;
    private double bmr;
    private double bodyShape;
    private double protein;
    private double lbm;
    private double muscleMass;
    private double bodyAge;
    private double score;
    /**
     * Holds an empty string when the scale data has no hmac, so "null" is never written by the
     * string concatenations below.
     */
    private String hmac;
    /**
     * Saved and posted as a string of epoch milliseconds.
     */
    private Date measureTime;
    /**
     * Both presenters are created in initView before any request; their results come back to this
     * activity as PostMeasureView and MeasureAnalyzeView callbacks.
     */
    private PostMeasurePresenter measurePresenter;
    private MeasureAnalyzePresenter measureAnalyzePresenter;
    /**
     * Holds the upload reply; its measure id keys the analysis request and is handed to
     * slidingView.
     */
    private MainIndexBean mainIndexBean = new MainIndexBean();

    @Override
    protected int initContentView() {
        return R.layout.activity_measure_analysis;
    }

    /**
     * Sets up the window, listeners and presenters. Only when the Intent carries qnScaleData does
     * it save and upload the reading; without that extra no request is made and no cards are
     * built.
     */
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        // Lets content draw under the status bar and hides the navigation bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setOnTouch();
        slidingView.setActivity(MeasureAnalysisActivity.this);
        measurePresenter = new PostMeasureImpl(this);
        measureAnalyzePresenter = new MeasureAnalyzeImpl(this);
        if (getIntent().getParcelableExtra("qnScaleData") != null) {
            qnScaleData = getIntent().getParcelableExtra("qnScaleData");
            hmac = qnScaleData.getHmac() == null ? "" : qnScaleData.getHmac();
            map = (HashMap<String, String>) getIntent().getSerializableExtra("mDatas");
            measureTime = qnScaleData.getMeasureTime();
            // A local row with the same values is written for the user id stored in preferences
            // before the upload; onPostMeasure calls UserTableDao.delete once the server returns
            // data.
            UserTable user = new UserTable();
            user.setId(SharedPrefUtils.getInstance().getStringValue("userId", ""));
            user.setWeight(map.get("weight"));
            user.setBmi(map.get("bmi"));
            user.setBodyFat(map.get("bodyFat"));
            user.setSubFat(map.get("subFat"));
            user.setVisFat(map.get("visFat"));
            user.setWater(map.get("water"));
            user.setMuscle(map.get("muscle"));
            user.setBone(map.get("bone"));
            user.setBmr(map.get("bmr"));
            user.setBodyShape(map.get("bodyShape"));
            user.setProtein(map.get("protein"));
            user.setLbm(map.get("lbm"));
            user.setMuscleMass(map.get("muscleMass"));
            user.setBodyAge(map.get("bodyAge"));
            user.setScore(map.get("score"));
            user.setMeasureTime(measureTime.getTime() + "");
            user.setHmac(hmac + "");
            // getInstance is called before the static add and its return value is not kept.
            UserTableDao.getInstance(MeasureAnalysisActivity.this);
            UserTableDao.add(user);

            // The request map uses TreeMap, so its keys are in natural string order, e.g. bmi,
            // bmr, bodyAge, ... weight.
            TreeMap<String, String> maps = new TreeMap<>();
            maps.put("weight", map.get("weight"));
            maps.put("bmi", map.get("bmi"));
            maps.put("bodyFat", map.get("bodyFat"));
            maps.put("subFat", map.get("subFat"));
            maps.put("visFat", map.get("visFat"));
            maps.put("water", map.get("water"));
            maps.put("muscle", map.get("muscle"));
            maps.put("bone", map.get("bone"));
            maps.put("bmr", map.get("bmr"));
            maps.put("bodyShape", map.get("bodyShape"));
            maps.put("protein", map.get("protein"));
            maps.put("lbm", map.get("lbm"));
            maps.put("muscleMass", map.get("muscleMass"));
            maps.put("bodyAge", map.get("bodyAge"));
            maps.put("score", map.get("score"));
            maps.put("measureTime", measureTime.getTime() + "");
            maps.put("hmac", hmac + "");
            // The dialog is stopped in onMeasuresAnalyze, or in onPostMeasure when no analysis is
            // asked for.
            startProgressDialog();
            // The reply arrives in onPostMeasure.
            measurePresenter.postMeasure(maps);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //设置栏目滚动监听
    private void setOnTouch() {
        // While every card is collapsed, setExpandChange has set sliding to false, so this
        // listener leaves the floating view where setExpandChange put it.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The floating view follows scroll direction only while sliding is true: moving
                // back up shows it, moving down hides it. The ACTION_DOWN call always comes before
                // the ACTION_MOVE call, here and in setExpandChange.
                if (sliding) {
                    if (oldScrollY > scrollY) {
                        slidingView.setVisibility(View.VISIBLE);
                        slidingView.onTouchView(MotionEvent.ACTION_DOWN, 0);
                        // Scrolling up passes the previous offset; e.g. going from 300 to 280
                        // passes 300.
                        slidingView.onTouchView(MotionEvent.ACTION_MOVE, oldScrollY);
                    } else {
                        slidingView.onTouchView(MotionEvent.ACTION_DOWN, 0);
                        // Scrolling down passes the negated new offset; e.g. going from 280 to 300
                        // passes -300, and the view is then hidden.
                        slidingView.onTouchView(MotionEvent.ACTION_MOVE, -scrollY);
                        slidingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //初始化展开视图
    private void initExpandView() {
        // Builds one card per analysis item in list order. Each item adds a "0" to expands, so
        // expands index i tracks card i, and the title row of each card toggles only its own card.
        for (int i = 0; i < measureAnalyzeListBeanList.size(); i++) {
            expands.add("0");
            // Final copy of i for the title click listener.
            final int mPosition = i;
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_expand, null);
            ExpandLayout expandLayout = itemView.findViewById(R.id.expandLayout);
            RelativeLayout layout = itemView.findViewById(R.id.rl_chart_root);
            final LineChart lineChart = itemView.findViewById(R.id.lineChart);
            ExpandDataLineChart lineChartLeft = itemView.findViewById(R.id.lineChart_left);
            ExpandDataLineChart lineChartRight = itemView.findViewById(R.id.lineChart_right);
            TextView tvStandradUpOrDown = itemView.findViewById(R.id.tv_standard_upOrDown);
            TextView tvStandard = itemView.findViewById(R.id.tv_standard);
            TextView tvDefine = itemView.findViewById(R.id.tv_define);
            TextView tvDefineTitle = itemView.findViewById(R.id.tv_define_title);
            TextView tvAdvice = itemView.findViewById(R.id.tv_advice);
            TextView tvAdviceTitle = itemView.findViewById(R.id.tv_advice_title);
            RelativeLayout rlTitle = itemView.findViewById(R.id.rl_title);
            TextView tvDigit = itemView.findViewById(R.id.tv_digit);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            ImageView imgUpOrDown = itemView.findViewById(R.id.img_up_or_down);

            List<Entry> entries = new ArrayList<>();
            for (int j = 0; j < measureAnalyzeListBeanList.get(i).getDataList().size(); j++) {
                // X is the point's index and Y is the value passed through
                // FormatNumberUtils.NewFormatNumberFor1 and parsed as a float. The entry's data
                // holds the date string parsed as a Long, which the delayed task reads back as
                // milliseconds for the MM/dd labels.
                entries.add(new Entry(j, Float.valueOf(FormatNumberUtils.NewFormatNumberFor1(Double.valueOf(measureAnalyzeListBeanList.get(i).getDataList().get(j).getValue()))), Long.valueOf(measureAnalyzeListBeanList.get(i).getDataList().get(j).getDate())));
            }
            LineDataSet lineDataSet = new LineDataSet(entries, "");//数据集
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSet.setDrawCircleHole(true);//是否在拐点处显示外圆
            // Circles mark the point only in a single-entry series, where no line joins two
            // points.
            if (entries.size() > 1) {
                lineDataSet.setDrawCircles(false);//是否显示拐点
            } else {
                lineDataSet.setDrawCircles(true);//是否显示拐点
            }
            lineDataSet.setCircleRadius(4);//拐点半径
            lineDataSet.setCircleHoleRadius(2);//空心圆半径
            lineDataSet.setCircleColor(getResources().getColor(R.color.color_status_bar));
            lineDataSet.setCircleColorHole(getResources().getColor(R.color.white));
            lineDataSet.setDrawValues(false);
            lineDataSet.setColor(getResources().getColor(R.color.color_status_bar));//设置显示颜色
            lineDataSet.setDrawHighlightIndicators(false);
            lineDataSet.setDrawFilled(true);//是否在折线下方显示区域渐变色
            Drawable drawable = getResources().getDrawable(R.drawable.main_linechart_shape);
            lineDataSet.setFillDrawable(drawable);//填充线性渐变色
            LineData data = new LineData(lineDataSet);
            lineChart.setData(data);
            // The chart is display-only: touch, scaling, dragging, axes, description and legend
            // are all turned off.
            lineChart.setEnabled(false);//设置图表交互是否可行或不可行
            lineChart.setScaleEnabled(false);
            lineChart.getAxisRight().setEnabled(false); //右侧Y轴关闭
            lineChart.getAxisLeft().setEnabled(false);//左侧Y轴关闭
            Description description = new Description();
            description.setEnabled(false);
            lineChart.setDescription(description);
            final XAxis xAxis = lineChart.getXAxis();
            xAxis.setEnabled(false);//设置横轴是否可见
            Legend le = lineChart.getLegend();
            le.setEnabled(false);//是否展示图例
            lineChart.animateX(100); // x轴动画
            lineChart.setDragEnabled(false);
            Handler handler = new Handler();
            // Deferred so that getPixelForValues reads positions from a chart that has been laid
            // out. The wait grows with the point count; e.g. 3 points wait 3*50+50 = 200 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The left marker labels the first point and the right marker labels the
                    // second point, not the last one.
                    Entry entry = entries.get(0);
                    MPPointD pLeft = lineChart.getPixelForValues(entry.getX(), entry.getY(), YAxis.AxisDependency.LEFT);
                    String date = DateTimeUtils.formatDateByMill(Long.valueOf(entry.getData().toString()), "MM/dd");
                    // setXY gets the point's pixel position, the chart height, the value and the
                    // MM/dd date.
                    lineChartLeft.setXY((float) pLeft.x, (float) pLeft.y, lineChart.getHeight(), entry.getY(), date);
                    lineChartLeft.setVisibility(View.VISIBLE);

                    // 只有一个数据点时不显示右侧标注
                    if (entries.size() > 1) {
                        Entry entryRight = entries.get(1);
                        String date1 = DateTimeUtils.formatDateByMill(Long.valueOf(entryRight.getData().toString()), "MM/dd");
                        MPPointD pRight = lineChart.getPixelForValues(entryRight.getX(), entryRight.getY(), YAxis.AxisDependency.LEFT);
                        lineChartRight.setXY((float) pRight.x, (float) pRight.y, lineChart.getHeight(), entryRight.getY(), date1);
                        lineChartRight.setVisibility(View.VISIBLE);
                    }
                }
            }, measureAnalyzeListBeanList.get(i).getDataList().size() * 50 + 50);

            tvTitle.setText(measureAnalyzeListBeanList.get(i).getName());
            // The "0" is always prefixed: index 0 shows "01", and index 9 shows "010".
            tvDigit.setText("0" + (i + 1));
            // textList is read by position: 0 feeds the standard block, 1 the definition and 2 the
            // advice. Each block has the item's lightWordList keywords coloured with the status
            // bar colour.
            tvStandradUpOrDown.setText(" " + measureAnalyzeListBeanList.get(i).getTextList().get(0).getTitle());
            SpannableString tvStandardLight = KeywordUtil.
                    matcherSearchTitle(getResources().getColor(R.color.color_status_bar),
                            measureAnalyzeListBeanList.get(i).getTextList().get(0).getContent(),
                            measureAnalyzeListBeanList.get(i).getLightWordList());
            tvStandard.setText(tvStandardLight);
            tvDefineTitle.setText(" " + measureAnalyzeListBeanList.get(i).getTextList().get(1).getTitle());
            SpannableString tvDefineLight = KeywordUtil.
                    matcherSearchTitle(getResources().getColor(R.color.color_status_bar),
                            measureAnalyzeListBeanList.get(i).getTextList().get(1).getContent(),
                            measureAnalyzeListBeanList.get(i).getLightWordList());
            tvDefine.setText(tvDefineLight);
            tvAdviceTitle.setText(" " + measureAnalyzeListBeanList.get(i).getTextList().get(2).getTitle());
            SpannableString tvAdviceLight = KeywordUtil.
                    matcherSearchTitle(getResources().getColor(R.color.color_status_bar),
                            measureAnalyzeListBeanList.get(i).getTextList().get(2).getContent(),
                            measureAnalyzeListBeanList.get(i).getLightWordList());
            tvAdvice.setText(tvAdviceLight);


            // initExpand(true) matches the "0" added to expands above, which is the value
            // setExpandChange writes whenever isExpand() is true.
            expandLayout.initExpand(true);
            rlTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setExpandChange(expandLayout, imgUpOrDown, mPosition);
                }
            });
            llRootExpand.addView(itemView);
        }
    }

    //设置是否关闭滑动悬浮pop
    private void setExpandChange(ExpandLayout expandLayout, ImageView imgUpOrDown, int position) {
        expandLayout.toggleExpand();
        if (expandLayout.isExpand()) {
            imgUpOrDown.setImageResource(R.mipmap.icon_expand_off);
            expands.set(position, "0");
        } else {
            imgUpOrDown.setImageResource(R.mipmap.icon_expand_on);
            expands.set(position, "1");
        }
        // Recomputed over all cards on each click, not only from the toggled card.
        sliding = false;
        for (int i = 0; i < measureAnalyzeListBeanList.size(); i++) {
            if (expands.get(i).equals("0")) {
                sliding = true;
                break;
            }
        }
        if (!sliding) {
            slidingView.setVisibility(View.VISIBLE);
            slidingView.onTouchView(MotionEvent.ACTION_DOWN, 0);
            slidingView.onTouchView(MotionEvent.ACTION_MOVE, 20);
            scrollView.fling(0);
            scrollView.smoothScrollTo(0, 0);
        }
    }

    //测量无数据UI处理
    private void initNoDataUI() {
        tvContrastText.setVisibility(View.GONE);
        llDataCountRoot.setVisibility(View.GONE);
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_no_analysis, null);
        LinearLayout llWeightStandard = itemView.findViewById(R.id.ll_weight_standard);
        TextView tvStandardUpOrDown = itemView.findViewById(R.id.tv_standard_upOrDown);
        TextView tvStandard = itemView.findViewById(R.id.tv_standard);
        TextView tvAdvice = itemView.findViewById(R.id.tv_advice);
        TextView tvAdviceTitle = itemView.findViewById(R.id.tv_advice_title);
        LinearLayout llNoInfo = itemView.findViewById(R.id.ll_no_info);
        TextView tvAddInfo = itemView.findViewById(R.id.tv_add_info);
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("height", ""))) {
            llWeightStandard.setVisibility(View.GONE);
            llNoInfo.setVisibility(View.VISIBLE);
            tvAddInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this screen's name as fromType, then finish removes this screen from
                    // the back stack.
                    startActivity(new Intent(MeasureAnalysisActivity.this,
                            PersonalInfoActivity.class).putExtra("fromType", "MeasureAnalysisActivity"));
                    finish();
                }
            });
        } else {
            llWeightStandard.setVisibility(View.VISIBLE);
            llNoInfo.setVisibility(View.GONE);
            tvStandardUpOrDown.setText(" " + measureAnalyzeListBeanList.get(0).getTextList().get(0).getTitle());
            SpannableString tvStandardLight = KeywordUtil.
                    matcherSearchTitle(getResources().getColor(R.color.color_status_bar),
                            measureAnalyzeListBeanList.get(0).getTextList().get(0).getContent(),
                            measureAnalyzeListBeanList.get(0).getLightWordList());
            tvStandard.setText(tvStandardLight);
            tvAdviceTitle.setText(" " + measureAnalyzeListBeanList.get(0).getTextList().get(1).getTitle());
            SpannableString tvAdviceLight = KeywordUtil.
                    matcherSearchTitle(getResources().getColor(R.color.color_status_bar),
                            measureAnalyzeListBeanList.get(0).getTextList().get(1).getContent(),
                            measureAnalyzeListBeanList.get(0).getLightWordList());
            tvAdvice.setText(tvAdviceLight);
        }
        llRootExpand.addView(itemView);
    }

    @Override
    public void onPostMeasure(BaseBean<MainIndexBean> baseBean) {
        if (baseBean == null) {
            stopProgressDialog();
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            if (baseBean.getData() != null) {
                mainIndexBean = baseBean.getData();
                if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("height", ""))) {
                    stopProgressDialog();
                    initNoDataUI();
                } else {
                    measureAnalyzePresenter.getMeasureAnalyze(mainIndexBean.getMeasureId());
                    slidingView.setMeasureId(mainIndexBean.getMeasureId());
                }
                // Runs for any reply with data, whether or not the analysis is requested.
                UserTableDao.getInstance(MeasureAnalysisActivity.this);
                UserTableDao.delete();
            } else {
                stopProgressDialog();
            }
        }
    }

    @Override
    public void onMeasuresAnalyze(BaseBean<MeasureAnalyzeBean> baseBean) {
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            if (baseBean.getData() != null) {
                measureAnalyzeBean = baseBean.getData();
                if ((measureAnalyzeBean.getMeasureAnalyzeList() != null) && (measureAnalyzeBean.getMeasureAnalyzeList().size() > 0)) {
                    tvDataCount.setText(measureAnalyzeBean.getMeasureAnalyzeList().size() + "");
                    measureAnalyzeListBeanList = measureAnalyzeBean.getMeasureAnalyzeList();
                    if (measureAnalyzeBean.isFlag()) {
                        initExpandView();
                    } else {
                        initNoDataUI();
                    }
                } else {
                    tvDataCount.setText("0");
                }
            }
        }
    }

    List<Entry> entries = new ArrayList<>();
}
