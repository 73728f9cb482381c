/*
 * Shows a paged list of measurement records for a date range and reloads it whenever the range or
 * a pull gesture changes. The week, month and year tabs pick the last 7, 30 or 180 days ending
 * today, and the title opens CalendarActivity, whose custom range comes back as a sticky DateBus
 * event. Every change resets pageNo and calls the presenter's getMeasures, and the answer arrives
 * in onMeasuresList. That method reads pullToRefresh to choose between replacing and appending
 * rows and to pick which gesture to finish, so pullToRefresh and pageNo must be set before each
 * request.
 */
package com.valdatro.zhinengjing.view.measure;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.adapter.MeasureRecordAdapter;
import com.valdatro.zhinengjing.adapter.supportadapter.CommonAdapter;
import com.valdatro.zhinengjing.adapter.supportadapter.OnItemClickListener;
import com.valdatro.zhinengjing.adapter.supportadapter.ViewHolder;
import com.valdatro.zhinengjing.bean.MeasureRecordBean;
import com.valdatro.zhinengjing.eventbus.DateBus;
import com.valdatro.zhinengjing.network.presenter.MeasuresListPresenter;
import com.valdatro.zhinengjing.network.presenterimpl.MeasuresListImpl;
import com.valdatro.zhinengjing.network.viewinterface.MeasuresListView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.widget.pulltoswipe.PullToRefreshListener;
import com.valdatro.zhinengjing.widget.pulltoswipe.PullToRefreshScrollLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeasureRecordActivity extends BaseActivity implements View.OnClickListener, MeasuresListView {

    /**
     * Its onRefresh and onLoadMore are called directly to end a pull gesture, each time right
     * after the static PullToRefreshListener.REFRESH_RESULT has been set to SUCCEED, FAIL or
     * NO_MORE.
     */
    public PullToRefreshListener mPullToRefreshListener = new PullToRefreshListener();
    @BindView(R.id.pullToRefresh)
    PullToRefreshScrollLayout mRefreshContainer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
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
    @BindView(R.id.layout_custom)
    RelativeLayout layoutAnother;
    @BindView(R.id.tv_custom)
    TextView tvAnother;
    @BindView(R.id.line_custom)
    View lineAnother;
    private String title;
    private MeasuresListPresenter mPresenter;
    /**
     * Pages are counted from 1. A load-more raises this before requesting, and a failed load-more
     * lowers it again so that the next attempt asks for the same page.
     */
    public int pageNo = 1;
    public int pageSize = 20;
    /**
     * Three states read by onMeasuresList: null for a fresh load after a range change, true for a
     * pull-down refresh, false for a load-more.
     */
    public Boolean pullToRefresh;
    /**
     * Set when the last page held fewer than pageSize rows, for example 13 < 20. Load-more then
     * sends no request.
     */
    private boolean noMoreData = false;
    private MeasureRecordBean measureRecordBean;
    /**
     * Both bounds are timestamps from DateTimeUtils.dateToStamp. They are sent unchanged to
     * getMeasures and formatted as MM/dd for the title.
     */
    private long startDate;
    private long endDate;
    private MeasureRecordAdapter measureRecordAdapter;
    /**
     * 早上六点
     */
    final int start = 360;
    /**
     * 晚上六点
     */
    final int end = 1080;
    /**
     * Minutes since midnight of the row being bound, compared with start (6 × 60) and end (18 ×
     * 60).
     */
    private int minuteOfDay;
    /**
     * Rows given to measureRecordAdapter. When a response has no records, a single empty bean is
     * added so that one row still appears.
     */
    private List<MeasureRecordBean.MeasureRecordListBean> measureRecordBeanList = new ArrayList<>();

    @Override
    protected int initContentView() {
        return R.layout.activity_measure_record;
    }

    @Override
    protected void initView() {
        // The order matters: the presenter and the default range must exist before the first
        // getMeasures call near the end, and the tab listeners are attached last by initEvent.
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.color_status_bar);
        setToolbar("", 2);

        // Tapping the title opens the calendar. The "MeasureRecordActivity" extra is the tag that
        // onMainEvent later matches, and the double-click check stops two calendars from opening.
        setTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isDoubleClick()) {
                    startActivity(new Intent(MeasureRecordActivity.this, CalendarActivity.class)
                            .putExtra("tendencyType", "0")
                            .putExtra("formActivity", "MeasureRecordActivity"));
                }
            }
        });

        mPresenter = new MeasuresListImpl(this);
        // The default range runs from today minus six days through today, seven days counting both
        // ends, and matches the week tab.
        startDate = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(-6));
        endDate = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
        title = DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd");
        setTitleIcon(title, getResources().getDrawable(R.mipmap.icon_arrow_time_right));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // onMeasuresList fills this adapter through setData for a new list and addData for an
        // appended page.
        measureRecordAdapter = new MeasureRecordAdapter(this);
        recyclerView.setAdapter(measureRecordAdapter);

        mRefreshContainer.setOnRefreshListener(mPullToRefreshListener);
        // A pull-down always restarts at page 1 with pullToRefresh true, so the answer replaces
        // the list and finishes the refresh gesture.
        mRefreshContainer.setOnRefreshListener(new PullToRefreshScrollLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshScrollLayout pullToRefreshLayout) {
                pullToRefresh = true;
                pageNo = 1;
                mPresenter.getMeasures(startDate, endDate, pageNo, pageSize);
            }

            @Override
            public void onLoadMore(PullToRefreshScrollLayout pullToRefreshLayout) {
                pullToRefresh = false;
                // No request is made here. NO_MORE finishes the load-more gesture straight away.
                if (noMoreData) {
                    //没有更多数据了,不在调接口，直接返回没有更多数据
                    PullToRefreshListener.REFRESH_RESULT = PullToRefreshScrollLayout.NO_MORE;
                    mPullToRefreshListener.onLoadMore(mRefreshContainer);
                } else {
                    // The page number is raised before the request. If the request fails,
                    // onMeasuresList lowers it again.
                    pageNo++;
                    mPresenter.getMeasures(startDate, endDate, pageNo, pageSize);
                }
            }
        });

        // The first load uses null, so the answer fills the list without finishing a pull gesture
        // that never started.
        pullToRefresh = null;
        pageNo = 1;
        mPresenter.getMeasures(startDate, endDate, pageNo, pageSize);

        initEvent();
    }

    /**
     * Sticky; the applied event is removed so that a later screen doesn't take it again. It runs on
     * the main thread because it updates views. Events tagged for other screens are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainEvent(DateBus event) {
        // fromType separates this screen's calendar result from events meant for other screens.
        if ("MeasureRecordActivity".equals(event.fromType)) {
            EventBus.getDefault().removeStickyEvent(event);
            startDate = event.startDate;
            endDate = event.endDate;
            title = DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd");
            setTitleIcon(title, getResources().getDrawable(R.mipmap.icon_arrow_time_right));
            // Position 3 highlights the custom tab, because this range came from the calendar
            // rather than from a preset tab.
            changeDate(3);
            // As with the tabs, a new range is a fresh load from page 1.
            pullToRefresh = null;
            pageNo = 1;
            mPresenter.getMeasures(startDate, endDate, pageNo, pageSize);
        }
    }

    private void initEvent() {
        // All four tab layouts share onClick, which picks the action by view id.
        layoutWeek.setOnClickListener(this);
        layoutMonth.setOnClickListener(this);
        layoutYear.setOnClickListener(this);
        layoutAnother.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each preset case highlights its tab, sets a range ending today and starting 6, 29 or 179
        // days back (7, 30 or 180 days counting both ends), retitles the bar and starts a fresh
        // load from page 1.
        if (!StringUtils.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.layout_week:
                    changeDate(0);
                    endDate = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
                    startDate = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(-6));
                    title = DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd");
                    setTitleIcon(title, getResources().getDrawable(R.mipmap.icon_arrow_time_right));
                    pullToRefresh = null;
                    pageNo = 1;
                    mPresenter.getMeasures(startDate, endDate, pageNo, pageSize);
                    break;
                case R.id.layout_month:
                    changeDate(1);
                    endDate = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
                    startDate = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(-29));
                    title = DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd");
                    setTitleIcon(title, getResources().getDrawable(R.mipmap.icon_arrow_time_right));
                    pullToRefresh = null;
                    pageNo = 1;
                    mPresenter.getMeasures(startDate, endDate, pageNo, pageSize);
                    break;
                case R.id.layout_year:
                    changeDate(2);
                    endDate = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
                    startDate = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(-179));
                    title = DateTimeUtils.formatDateTime(startDate, "MM/dd") + "-" + DateTimeUtils.formatDateTime(endDate, "MM/dd");
                    setTitleIcon(title, getResources().getDrawable(R.mipmap.icon_arrow_time_right));
                    pullToRefresh = null;
                    pageNo = 1;
                    mPresenter.getMeasures(startDate, endDate, pageNo, pageSize);
                    break;
            }

        }
    }

    /**
     * Builds a CommonAdapter over measureRecordBeanList. The adapter binds each record's date,
     * time, day/night icon, weight and abnormal-item count, and an item tap opens that record's
     * result.
     */
    private void showList() {
        CommonAdapter<MeasureRecordBean.MeasureRecordListBean> adapter = new CommonAdapter<MeasureRecordBean.MeasureRecordListBean>(this, measureRecordBeanList, R.layout.item_record_list) {
            @Override
            public void convert(ViewHolder holder, final MeasureRecordBean.MeasureRecordListBean data, int position) {
                if (data != null) {
                    LogUtils.getInstance().info("position==========" + holder.getAdapterPosition());
                    if (holder.getAdapterPosition() == 0) {
                        holder.getView(R.id.ll_count_root).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_record_num)).setText(measureRecordBean.getCount());

                        if (TextUtils.isEmpty(data.getMeasureId()) && TextUtils.isEmpty(data.getExceptionNUm()) && TextUtils.isEmpty(data.getMeasureTime()) && TextUtils.isEmpty(data.getWeight())) {
                            holder.getView(R.id.tv_record_date).setVisibility(View.GONE);
                            holder.getView(R.id.rl_root).setVisibility(View.GONE);
                        }
                    } else {
                        // The date label is hidden when this record formats to the same MM/dd
                        // string as the row above, so only the first record of each day shows its
                        // date.
                        if (DateTimeUtils.formatDateTime(Long.valueOf(measureRecordBeanList.get(holder.getAdapterPosition() - 1).getMeasureTime()), "MM/dd").equals(DateTimeUtils.formatDateTime(Long.valueOf(data.getMeasureTime()), "MM/dd"))) {
                            holder.getView(R.id.tv_record_date).setVisibility(View.GONE);
                        }
                    }

                    ((TextView) holder.getView(R.id.tv_record_date)).setText(DateTimeUtils.formatDateTime(Long.valueOf(data.getMeasureTime()), "MM/dd"));
                    ((TextView) holder.getView(R.id.tv_record_time)).setText(DateTimeUtils.formatDateTime(Long.valueOf(data.getMeasureTime()), "HH:mm"));
                    // Hour × 60 + minute, for example 07:30 gives 450, which lies between 360 and
                    // 1080 and gets the day icon, while 19:05 gives 1145 and gets the night icon.
                    minuteOfDay = Integer.valueOf(DateTimeUtils.formatDateTime(Long.valueOf(data.getMeasureTime()), "HH")) * 60 + Integer.valueOf(DateTimeUtils.formatDateTime(Long.valueOf(data.getMeasureTime()), "mm"));
                    if (minuteOfDay >= start && minuteOfDay <= end) {
                        ((ImageView) holder.getView(R.id.img_day_or_night)).setImageResource(R.mipmap.icon_record_day);
                    } else {
                        ((ImageView) holder.getView(R.id.img_day_or_night)).setImageResource(R.mipmap.icon_record_night);
                    }
                    ((TextView) holder.getView(R.id.tv_weight)).setText(data.getWeight() + "kg");
                    ((TextView) holder.getView(R.id.tv_abnormal)).setText((TextUtils.isEmpty(data.getExceptionNUm()) ? "0" : data.getExceptionNUm()) + "项");
                }
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // The position of the tapped item picks the record whose measureId is passed to
                // MeasureResultActivity.
                startActivity(new Intent(MeasureRecordActivity.this, MeasureResultActivity.class)
                        .putExtra("measureId", measureRecordBeanList.get(position).getMeasureId()));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is called only for a subscriber that is
        // currently registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Marks one of the four tabs as selected: 0 week, 1 month, 2 year, 3 custom. The selected tab
     * gets white text and a visible underline, and the other three get half-white text with their
     * underline hidden. Any other value changes nothing.
     */
    private void changeDate(final int position) {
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

    int index = 0;

    @Override
    public void onMeasuresList(BaseBean<MeasureRecordBean> baseBean) {
        // A null response is logged and, like null data, fails a running pull gesture.
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
            // With pullToRefresh null there is no gesture to finish, so a failed first load only
            // logs.
            if (pullToRefresh != null) {
                PullToRefreshListener.REFRESH_RESULT = PullToRefreshScrollLayout.FAIL;
                if (pullToRefresh) {
                    mPullToRefreshListener.onRefresh(mRefreshContainer);
                } else {
                    // Undoes the increment made when the load-more began, so the next load-more
                    // asks for the same page again.
                    pageNo--;
                    mPullToRefreshListener.onLoadMore(mRefreshContainer);
                }
            }
        } else {
            if (baseBean.getData() != null) {
                // A fresh load replaces all rows and uses the response's count, or "0" when the
                // count is empty.
                if (pullToRefresh == null) {
                    index = 0;
                    measureRecordBean = baseBean.getData();
                    if (measureRecordBeanList.size() > 0) {
                        measureRecordBeanList.clear();
                    }
                    measureRecordBeanList.addAll(baseBean.getData().getMeasureRecordList());
                    if (measureRecordBeanList.size() == 0) {
                        MeasureRecordBean.MeasureRecordListBean measureRecordListBean = new MeasureRecordBean.MeasureRecordListBean();
                        measureRecordBeanList.add(measureRecordListBean);
                    }
                    measureRecordAdapter.setData(measureRecordBeanList, TextUtils.isEmpty(measureRecordBean.getCount()) ? "0" : measureRecordBean.getCount());
                    if (baseBean.getData().getMeasureRecordList().size() < pageSize) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                } else if (pullToRefresh) {
                    // A pull-down refresh also replaces all rows, then reports SUCCEED and
                    // finishes the refresh gesture before noMoreData is updated.
                    index = 0;
                    measureRecordBean = baseBean.getData();
                    measureRecordBeanList.clear();
                    measureRecordBeanList = baseBean.getData().getMeasureRecordList();
                    if (measureRecordBeanList.size() == 0) {
                        MeasureRecordBean.MeasureRecordListBean measureRecordListBean = new MeasureRecordBean.MeasureRecordListBean();
                        measureRecordBeanList.add(measureRecordListBean);
                    }
                    measureRecordAdapter.setData(measureRecordBeanList, TextUtils.isEmpty(measureRecordBean.getCount()) ? "0" : measureRecordBean.getCount());
                    // The static result is set before the call that finishes the gesture: SUCCEED
                    // after data, FAIL when data is null, NO_MORE when nothing was requested.
                    PullToRefreshListener.REFRESH_RESULT = PullToRefreshScrollLayout.SUCCEED;
                    mPullToRefreshListener.onRefresh(mRefreshContainer);
                    if (baseBean.getData().getMeasureRecordList().size() < pageSize) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                } else if (!pullToRefresh) {
                    // A load-more keeps the rows already shown, appends the new page, and passes
                    // only the new page to addData together with the latest count.
                    measureRecordBean = baseBean.getData();
                    measureRecordBeanList.addAll(baseBean.getData().getMeasureRecordList());
                    if (measureRecordBeanList.size() == 0) {
                        MeasureRecordBean.MeasureRecordListBean measureRecordListBean = new MeasureRecordBean.MeasureRecordListBean();
                        measureRecordBeanList.add(measureRecordListBean);
                    }
                    measureRecordAdapter.addData(baseBean.getData().getMeasureRecordList(), TextUtils.isEmpty(measureRecordBean.getCount()) ? "0" : measureRecordBean.getCount());
                    PullToRefreshListener.REFRESH_RESULT = PullToRefreshScrollLayout.SUCCEED;
                    mPullToRefreshListener.onLoadMore(mRefreshContainer);
                    // A short page, for example 5 < 20, stops further requests, and the next
                    // load-more ends at once with NO_MORE.
                    if (baseBean.getData().getMeasureRecordList().size() < pageSize) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                }
            } else if (pullToRefresh != null) {
                // the initial load (pullToRefresh == null) has no pull state to finish
                if (pullToRefresh) {
                    PullToRefreshListener.REFRESH_RESULT = PullToRefreshScrollLayout.FAIL;
                    mPullToRefreshListener.onRefresh(mRefreshContainer);
                } else {
                    // the page asked for came back empty: the next load-more asks for it again
                    pageNo--;
                    PullToRefreshListener.REFRESH_RESULT = PullToRefreshScrollLayout.FAIL;
                    mPullToRefreshListener.onLoadMore(mRefreshContainer);
                }
            }
        }
    }
}
