/*
 * Shows a scrollable calendar of the six months up to the current month, loads tendency data for
 * that span through a presenter, and lets the user pick a start and end day. The public static
 * startDay and stopDay fields hold the selection. Each UpdataCalendar event on the main thread
 * redraws the list and the start/end labels from them. Once an end day is set, the range is posted
 * as a sticky DateBus event and the screen closes after about a second. A month label floats over
 * the list and is pushed up as the next month's row reaches it.
 */
package com.valdatro.zhinengjing.view.measure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.adapter.MonthTimeAdapter;
import com.valdatro.zhinengjing.bean.DayTimeEntity;
import com.valdatro.zhinengjing.bean.MonthTimeEntity;
import com.valdatro.zhinengjing.bean.ProgressDescBean;
import com.valdatro.zhinengjing.bean.ReportBean;
import com.valdatro.zhinengjing.bean.UpdataCalendar;
import com.valdatro.zhinengjing.eventbus.DateBus;
import com.valdatro.zhinengjing.network.presenter.TendencyPresenter;
import com.valdatro.zhinengjing.network.presenterimpl.TendencyImpl;
import com.valdatro.zhinengjing.network.viewinterface.TendencyView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.view.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarActivity extends BaseActivity implements TendencyView {


    @BindView(R.id.tv_time_start_hint)
    TextView tvTimeStartHint;//请选择起始时间提示文本
    @BindView(R.id.tv_end_time_hint)
    TextView tvEndTimeHint;//请选择结束时间提示文本
    @BindView(R.id.tv_start_prefix)
    TextView tvStartPrefix;//开始前缀
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;//开始时间
    @BindView(R.id.tv_end_prefix)
    TextView tvEndPrefix;//结束前缀
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;//结束时间
    @BindView(R.id.plan_time_calender)
    RecyclerView rlvCalender;
    @BindView(R.id.plan_time_txt_month)
    TextView plan_time_txt_month;

    /**
     * Day of month at the moment initData ran; public and static, so it outlives this screen
     * instance.
     */
    public static int today = 0;
    private ArrayList<MonthTimeEntity> datas;
    private MonthTimeAdapter adapter;
    /**
     * Selection shared through static fields: initData resets start to all zeros and stop to all
     * -1, and onEventMainThread treats a stop day of -1 or -2 as no end chosen yet.
     */
    public static DayTimeEntity startDay;
    public static DayTimeEntity stopDay;
    private long startDate;//起始时间时间戳
    private long endDate;//结束时间时间戳
    private ReportBean reportBean;
    private String tendencyType;
    private String formActivity; //来源Activity
    private TendencyPresenter mPresenter;
    //吸顶高度
    private int mSuspensionHeight;
    //当前第一个可见的Item的位置
    private int mCurrentPosition = 0;
    private String startDayIntent;
    private String stopDayIntent;

    public List<ProgressDescBean> tendencyList = new ArrayList<>();

    @Override
    protected int initContentView() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initView() {
        super.initView();
        // EventBus rejects registering the same subscriber twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册一个订阅者
        }
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        setToolbar("", 1);
        tendencyType = getIntent().getStringExtra("tendencyType");
        if (getIntent().getStringExtra("formActivity") != null) {
            formActivity = getIntent().getStringExtra("formActivity");
        }
        // When opened from MeasureRecordActivity the left toolbar icon becomes a close icon;
        // formActivity is also passed on in the DateBus event.
        if("MeasureRecordActivity".equals(formActivity)){
            setLeftIconListener(R.mipmap.icon_close_time);
        }
        rlvCalender = findViewById(R.id.plan_time_calender);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlvCalender.setLayoutManager(layoutManager);
        rlvCalender.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取要置顶的悬浮条的高度
                mSuspensionHeight = plan_time_txt_month.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取当前第一个可见Item之后的下一个Item，用于把悬浮条向上推
                View stickyInfoView = layoutManager.findViewByPosition(mCurrentPosition + 1);
                // If the next row's top has come within the label's height, shift the label up by
                // the overlap so the next month pushes it out, e.g. height 40 and top 25 give
                // setY(-15).
                if (stickyInfoView != null) {
                    if (stickyInfoView.getTop() <= mSuspensionHeight) {
                        plan_time_txt_month.setY(-(mSuspensionHeight - stickyInfoView.getTop()));
                    } else {
                        plan_time_txt_month.setY(0);
                    }
                }
                //当前第一个可见的Item的位置
                if (mCurrentPosition != layoutManager.findFirstVisibleItemPosition()) {
                    // When the first visible row changes, put the label back at 0 and show that
                    // row's month text.
                    mCurrentPosition = layoutManager.findFirstVisibleItemPosition();
                    plan_time_txt_month.setY(0);
                    plan_time_txt_month.setText(datas.get(mCurrentPosition).getSticky());
                }
            }

        });
        mPresenter = new TendencyImpl(this);
        initData();
    }


    private void initData() {
        startDay = new DayTimeEntity(0, 0, 0, 0);
        stopDay = new DayTimeEntity(-1, -1, -1, -1);
        datas = new ArrayList<>();
        //月份小于1时属于上一年
        Calendar c = Calendar.getInstance();
        today = c.get(Calendar.DAY_OF_MONTH);//获取当前天数
        c.add(Calendar.MONTH, 1);//加一个月，使从0开始的月份值对应当前自然月
        final int mCurrentYear = c.get(Calendar.YEAR);//获取加一个月后的年份
        final int mCurrentMonth = c.get(Calendar.MONTH);//获取当前月份
        int tempYear = mCurrentYear;
        int tempMonth = mCurrentMonth;
        // Builds six entries oldest first, ending at the current month: for March (3), i=5..0
        // gives Oct, Nov and Dec of last year, then Jan, Feb and Mar. In December the added month
        // rolls to 0 of next year, so every entry takes the previous year and months 7 to 12.
        for (int i = 5; i >= 0; i--) {
            if (mCurrentMonth - i < 1) {
                tempYear = mCurrentYear - 1;
                tempMonth = mCurrentMonth + 12 - i;
            } else {
                tempYear = mCurrentYear;
                tempMonth = mCurrentMonth - i;
            }
            datas.add(new MonthTimeEntity(tempYear, tempMonth, tempYear + "年" + tempMonth + "月"));
        }
        String startMonth = datas.get(0).getMonth() + "";
        // This local String shadows the static startDay field for the rest of initData.
        String startDay = today + "";
        if (datas.get(0).getMonth() < 10) {
            startMonth = "0" + datas.get(0).getMonth();
        } else if (today < 10) {
            startDay = "0" + today;
        }
        // The requested span runs from the first day of the oldest month to today's day in the
        // current month.
        String timeStart = datas.get(0).getYear() + "-" + startMonth + "-" + "1";
        String timeEnd = datas.get(5).getYear() + "-" + (datas.get(5).getMonth() < 10 ? ("0" + datas.get(5).getMonth()) : datas.get(5).getMonth()) + "-" + startDay;
        DateTimeUtils.getTimeStamp(timeStart, "yyyy-MM-dd");//起始时间转换时间总戳
        // The result comes back through onTendency, which fills the adapter's list.
        mPresenter.getTendency(DateTimeUtils.getTimeStamp(timeStart, "yyyy-MM-dd"), DateTimeUtils.getTimeStamp(timeEnd, "yyyy-MM-dd"), tendencyType);
        adapter = new MonthTimeAdapter(datas, this);
        rlvCalender.setAdapter(adapter);
        // Scrolls to the last entry so the current month is what the user sees first.
        rlvCalender.smoothScrollToPosition(adapter.getItemCount() - 1);
    }


    /**
     * Runs on the main thread for each UpdataCalendar event. Rebuilds the month list and the
     * start/end labels from the static selection, zero-padding month and day into MM/dd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdataCalendar msg) {
        adapter.notifyDataSetChanged();
        tvTimeStartHint.setVisibility(View.GONE);
        tvStartPrefix.setVisibility(View.VISIBLE);
        tvStartTime.setVisibility(View.VISIBLE);
        String startMonth = startDay.getMonth() + "";
        String startDayText = startDay.getDay() + "";
        if (CalendarActivity.startDay.getMonth() < 10) {
            startMonth = "0" + CalendarActivity.startDay.getMonth();
        }
        if (CalendarActivity.startDay.getDay() < 10) {
            startDayText = "0" + CalendarActivity.startDay.getDay();
        }
        tvStartTime.setText(startMonth + "/" + startDayText);
        // No end day yet: show the end hint and clear the end text, which keeps the check below
        // from firing.
        if (stopDay.getDay() == -1 || stopDay.getDay() == -2) {
            tvEndTimeHint.setVisibility(View.VISIBLE);
            tvEndPrefix.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
            tvEndTime.setText("");
        } else {
            String stopMonth = stopDay.getMonth() + "";
            String stopDayText = stopDay.getDay() + "";
            if (CalendarActivity.stopDay.getMonth() < 10) {
                stopMonth = "0" + CalendarActivity.stopDay.getMonth();
            }
            if (CalendarActivity.stopDay.getDay() < 10) {
                stopDayText = "0" + CalendarActivity.stopDay.getDay();
            }
            tvEndTimeHint.setVisibility(View.GONE);
            tvEndPrefix.setVisibility(View.VISIBLE);
            tvEndTime.setVisibility(View.VISIBLE);
            tvEndTime.setText(stopMonth + "/" + stopDayText);
        }
        // The end text is empty only in the no-end branch above, so this runs once both days are
        // chosen.
        if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
            // Unlike the labels, month and day here are not zero-padded before being parsed with
            // the yyyy-MM-dd pattern.
            String timeStart = startDay.getYear() + "-" + startDay.getMonth() + "-" + startDay.getDay();
            String timeEnd = stopDay.getYear() + "-" + stopDay.getMonth() + "-" + stopDay.getDay();
            long startDate = DateTimeUtils.getTimeStamp(timeStart, "yyyy-MM-dd");//起始时间转换时间总戳
            long endDate = DateTimeUtils.getTimeStamp(timeEnd, "yyyy-MM-dd");
            // A sticky post stays available to subscribers that register after this call; it
            // carries the range and the source activity name.
            EventBus.getDefault().postSticky(new DateBus(startDate, endDate, formActivity));
            // Waits one second on a background thread before finish(), so the chosen range stays
            // on screen briefly.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }.start();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTendency(BaseBean<ReportBean> baseBean) {
        // A null response is only logged; a response with null data leaves the adapter's list
        // unchanged.
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            if (baseBean.getData() != null) {
                reportBean = baseBean.getData();
                adapter.setList(reportBean.getTendencyList());
            }
        }
    }
}
