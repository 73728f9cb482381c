/*
 * Shows a dialog with three wheels (a year, a week's date range and a week number) and reports the
 * chosen texts when Sure is clicked. Values given to setDate before onCreate seed the wheels;
 * otherwise initEvent seeds them with today's year, range and week. initDays turns a year into
 * rows of date ranges and sets week to the row count. initWeek then builds that many "第n周" labels,
 * so the range and number wheels have equal lengths, and their change listeners keep them on the
 * same index. Picking a year rebuilds the ranges and sends the range wheel back to row 0.
 */
package com.valdatro.zhinengjing.widget.wheelview.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.valdatro.zhinengjing.widget.wheelview.listener.OnWheelChangedListener;
import com.valdatro.zhinengjing.widget.wheelview.listener.OnWheelScrollListener;
import com.valdatro.zhinengjing.widget.wheelview.utils.CalendarUtils;
import com.valdatro.zhinengjing.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 选择周对话框
 */
public class SelectWeekDialog extends BaseDialog implements View.OnClickListener{

    /**
     * dialog显示样式：底部
     */
    public static final int DIALOG_MODE_BOTTOM = 0x0001;

    public Context context;

    public WheelView mYear;
    public WheelView mDays;
    public WheelView mWeek;
    public LinearLayout mContainer;

    public TextView mBtnSure;
    public TextView mBtnCancel;
    public View mDialog;
    public View mDialogChild;

    /**
     * Set by setDate. If it is still false when onCreate runs, initEvent fills in today's year,
     * range and week instead.
     */
    public boolean isSetData = false;

    /**
     * Texts handed to OnWeekDialogListener on Sure. selectYear changes only through setDate or the
     * year wheel.
     */
    public String selectYear;
    public String selectDays;
    public String selectWeek;

    /**
     * Field initializers run in order: the current year, then this week's range and number.
     */
    public int currentYear = getYear() ;
    /**
     * The default range uses " - " with spaces, while array_days rows use "-"; once the wheels
     * are set up, selectDays and selectWeek take the texts of the rows they open on.
     */
    public String currentDays = getDays();
    public int currentWeek = getWeek();

    /**
     * Static, so initYears on any instance moves the range indexOfYear searches in all instances.
     */
    private static int MIN_YEAR = 1970;
    private static int MAX_YEAR = 2100;

    /**
     * 最大天数
     */
    public int day;

    /**
     * 最大周数
     */
    public int week ;

    /**
     * Row lists that the adapters hold by reference. initDays and initWeek clear and refill the
     * same lists in place, and a new adapter is then built over them.
     */
    public ArrayList<String> array_years = new ArrayList<String>();
    public ArrayList<String> array_days = new ArrayList<String>();
    public ArrayList<String> array_weeks = new ArrayList<String>();

    private CalendarTextAdapter mYearAdapter;
    private CalendarTextAdapter mDaysAdapter;
    private CalendarTextAdapter mWeekAdapter;

    /**
     * Sizes passed to every adapter and used by setTextViewSize: 16 for the selected row, 10 for
     * the rest.
     */
    public int maxTextSize = 16 ;
    public int minTextSize = 10 ;

    /**
     * May stay null. Sure then just dismisses.
     */
    private OnWeekDialogListener onWeekDialogListener;

    public SelectWeekDialog(Context context) {
        // The center layout is the content until setDialogMode swaps it.
        super(context, R.layout.x_wheel_dialog_picker_center);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initEvent attaches listeners to the views it finds and
        // fills the wheels it creates.
        initView();
        initEvent();
    }

    /*
     * 初始化view*/
    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.ly_dialog_picker);
        // One weighted LayoutParams is shared by all three wheels, so they split the container
        // width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        lp.gravity = Gravity.CENTER_VERTICAL;

        mYear = new WheelView(context);
        mYear.setLayoutParams(lp);
        mContainer.addView(mYear);

        mDays = new WheelView(context);
        mDays.setLayoutParams(lp);
        mContainer.addView(mDays);

        mWeek = new WheelView(context);
        mWeek.setLayoutParams(lp);
        mContainer.addView(mWeek);

        mDialog = findViewById(R.id.ly_dialog);
        mDialogChild = findViewById(R.id.ly_dialog_child);
        mBtnSure = (TextView) findViewById(R.id.btn_dialog_sure);
        mBtnCancel = (TextView) findViewById(R.id.btn_dialog_cancel);
    }

    private void initEvent() {
        mDialog.setOnClickListener(this);
        mDialogChild.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // Values from an earlier setDate win; otherwise today's values are stored the same way.
        if(!isSetData){
            setDate(getYear(), getDays(),getWeek());
        }
        // initYears must run before indexOfYear, since it counts from MIN_YEAR and stops at
        // MAX_YEAR.
        initYears();
        // The year list is centered on currentYear, so this index is 10. For example, currentYear
        // 2024 sets MIN_YEAR to 2014 and opens on row 10.
        mYearAdapter = new CalendarTextAdapter(context, array_years, indexOfYear(currentYear), maxTextSize, minTextSize);
        mYear.setViewAdapter(mYearAdapter);
        mYear.setCurrentItem(indexOfYear(currentYear));

        // Also sets week, which initWeek reads next to size the number wheel.
        initDays(currentYear);
        // indexOfWeek(currentWeek) equals currentWeek - 1. Week 1 opens on the 1/1 row.
        mDaysAdapter = new CalendarTextAdapter(context, array_days, indexOfWeek(currentWeek), maxTextSize, minTextSize);
        mDays.setCyclic(false);
        mDays.setViewAdapter(mDaysAdapter);
        mDays.setCurrentItem(indexOfWeek(currentWeek));

        initWeek();
        // As indexOfWeek(currentWeek) above, i.e. currentWeek-1, so both wheels open on the
        // same row.
        mWeekAdapter = new CalendarTextAdapter(context, array_weeks, currentWeek-1, maxTextSize, minTextSize);
        mWeek.setVisibleItems(1);
        mWeek.setCyclic(false);
        mWeek.setViewAdapter(mWeekAdapter);
        mWeek.setCurrentItem(currentWeek-1);
        selectDays = array_days.get(mDays.getCurrentItem());
        selectWeek = array_weeks.get(mWeek.getCurrentItem());

        // 添加change事件
        mYear.addChangingListener(new OnWheelChangedListener() {
            // Reparses the row text into currentYear and rebuilds the ranges for that year. The
            // range wheel restarts at row 0, and selectDays takes the 1/1 row's text.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                selectYear = currentText ;
                setTextViewSize(currentText, mYearAdapter);
                currentYear = Integer.parseInt(currentText);
                indexOfYear(currentYear);
                initDays(currentYear);
                selectDays = array_days.get(0);
                mDaysAdapter = new CalendarTextAdapter(context, array_days, 0, maxTextSize, minTextSize);
                mDays.setViewAdapter(mDaysAdapter);
                mDays.setCurrentItem(0);
            }
        });
        // 添加scroll事件
        mYear.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel) {
            }

            // Highlighting is applied again once scrolling stops, so the settled row is the one
            // that ends up enlarged.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mYearAdapter);
            }
        });

        // 添加change事件
        mDays.addChangingListener(new OnWheelChangedListener() {
            // Moves the number wheel to the same index newValue, so range row n stays paired with
            // "第n+1周". The labels are rebuilt from week as last set by initDays.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mDaysAdapter.getItemText(wheel.getCurrentItem());
                selectDays = currentText;
                setTextViewSize(currentText, mDaysAdapter);
                indexOfWeek(currentWeek);
                initWeek();
                mWeekAdapter = new CalendarTextAdapter(context, array_weeks, newValue, maxTextSize, minTextSize);
                mWeek.setViewAdapter(mWeekAdapter);
                mWeek.setCurrentItem(newValue);
            }
        });
        // 添加scroll事件
        mDays.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDaysAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mDaysAdapter);
            }
        });

        //添加change监听
        mWeek.addChangingListener(new OnWheelChangedListener() {
            // Mirrors the range listener: rebuilds the ranges for currentYear and moves the range
            // wheel to the index just picked here.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mWeekAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mWeekAdapter);
                selectWeek = currentText ;
                initDays(currentYear);
                mDaysAdapter = new CalendarTextAdapter(context, array_days, newValue, maxTextSize, minTextSize);
                mDays.setViewAdapter(mDaysAdapter);
                mDays.setCurrentItem(newValue);
            }
        });

        //添加scroll监听
        mWeek.addScrollingListener(new OnWheelScrollListener(){

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mWeekAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mWeekAdapter);
            }
        });
    }

    /**
     * 初始化年
     */
    public void initYears() {
        // Builds 21 rows, from currentYear - 10 to currentYear + 10 inclusive, and appends them to
        // array_years.
        int i = 0;
        MIN_YEAR = currentYear - 10;
        MAX_YEAR = currentYear + 10;
        for (i = MIN_YEAR; i <= MAX_YEAR; i++) {
            array_years.add(i + "");
        }
    }

    /**
     * 初始化每周的日期范围
     */
    public void initDays(int year) {
        // Row 1 runs from 1/1 to the Sunday of that week. Full Monday-to-Sunday rows follow, and
        // then a partial row ending 12/31 if days are left over. Take a 365-day year where num is
        // 7: weeks = 358 / 7 = 51 and days = 1. That gives the 1/1 row, rows 2 to 52 and a last
        // row, so week = 53 and array_days has 53 entries.
        int i = 0;
        array_days.clear();
        // Sets day to 365 or 366, which bounds the week count below.
        calDays(year);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH,0);
        c.set(Calendar.DAY_OF_MONTH,1);
        String sunday = CalendarUtils.getSundayOfThisWeek(c);
        int num = CalendarUtils.getSundayOfThisWeekForInt(c);
        array_days.add("1/1-"+ sunday);
        int weeks = (day - num) / 7 ;
        int days = (day - num) % 7 ;
        for (i = 2; i <= weeks +1; i++) {
            // The calendar week used for row i is i, or i + 1 when num is not 1. Monday and Sunday
            // are then taken from that week.
            if(num == 1){
                c.set(Calendar.WEEK_OF_YEAR,i);
            }else {
                c.set(Calendar.WEEK_OF_YEAR,i+1);
            }
            array_days.add(CalendarUtils.getMondayOfThisWeek(c) +"-"+CalendarUtils.getSundayOfThisWeek(c));
        }

        this.week = weeks+1;
        // A remainder adds one last row. Without it, week stays at weeks + 1 and the year ends on
        // a full row.
        if(days != 0){
            this.week = weeks+2;
            if(num == 1){
                c.set(Calendar.WEEK_OF_YEAR,weeks+2);
            }else {
                c.set(Calendar.WEEK_OF_YEAR,weeks+3);
            }
            array_days.add(CalendarUtils.getMondayOfThisWeek(c) +"-"+"12/31");
        }
    }

    /**
     * 初始化周
     */
    public void initWeek(){
        // Builds as many labels as initDays counted rows, so it must run after initDays to match
        // array_days.
        array_weeks.clear();
        for (int i = 1; i <= week ; i++) {
            array_weeks.add("第"+i+"周") ;
        }
    }

    /**
     * @param year 设置年日期
     */
    public void setDate(int year , String days , int week) {
        // Takes effect only if called before the dialog's onCreate, because initEvent reads these
        // fields once there. calDays keeps day in step with the new year.
        this.selectYear = year + "" ;
        this.selectDays = days ;
        this.selectWeek = week+"";
        this.isSetData = true ;
        this.currentYear = year ;
        this.currentDays = days ;
        this.currentWeek = week ;
        calDays(year);
    }

    /**
     * 获取当前年份
     * @return
     */
    public int getYear(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) ;
    }

    /**
     * 获取本周的日期范围
     * @return
     */
    public String getDays(){
        // Same Monday and Sunday helpers as initDays, but joined with " - ".
        String firstDayOfWeek = CalendarUtils.getMondayOfThisWeek();
        String sundayOfWeek = CalendarUtils.getSundayOfThisWeek();
        return firstDayOfWeek + " - " + sundayOfWeek;
    }

    /**
     * 获取当前周数
     * @return
     */
    public int getWeek(){
        // Row 1 runs from 1/1 to the first Sunday and each later row from Monday to Sunday, as in
        // initDays, so today's row follows from its day of the year whatever the locale's weeks.
        Calendar c = Calendar.getInstance() ;
        Calendar first = Calendar.getInstance() ;
        first.set(Calendar.DAY_OF_YEAR, 1);
        int num = CalendarUtils.getSundayOfThisWeekForInt(first);
        // For example, with num 7: day 7 gives (0 + 6) / 7 + 1 = 1, day 8 gives 7 / 7 + 1 = 2, and
        // day 15 gives 14 / 7 + 1 = 3.
        return (c.get(Calendar.DAY_OF_YEAR) - num + 6) / 7 + 1 ;
    }

    /**
     * 当前年份的一月一号为周日
     * @return
     */
    private boolean currentYearIsSunDay(){
        // Tests 1/1 of currentYear. num == 1 is the same case initDays treats specially.
        Calendar c = Calendar.getInstance() ;
        c.set(Calendar.YEAR,currentYear);
        c.set(Calendar.MONTH,0);
        c.set(Calendar.DAY_OF_MONTH,1);
        int num = CalendarUtils.getSundayOfThisWeekForInt(c);
        if(num == 1){
            return true ;
        }
        return false ;
    }

    /**
     * Returns year - MIN_YEAR for a year in the range. A year before MIN_YEAR, or at or after
     * MAX_YEAR, runs the loop to the bound and gives MAX_YEAR - MIN_YEAR, which is 20 after
     * initYears.
     */
    private int indexOfYear(int year) {
        int yearIndex = 0;
        for (int i = MIN_YEAR; i < MAX_YEAR && i != year; i++) {
            yearIndex++;
        }
        return yearIndex;
    }

    /**
     * Equals week - 1 for week >= 1, and 0 for any week below 2.
     */
    private int indexOfWeek(int week) {
        int weekIndex = 0;
        for (int i = 1; i < week && week != i; i++) {
            weekIndex++;
        }
        return weekIndex;
    }

    /**
     * 设置选中对应项的字体大小、颜色等
     */
    public void setTextViewSize(String currentItemText, CalendarTextAdapter adapter) {
        // Matches by text, so every view the adapter returns whose text equals the selected row is
        // enlarged and colored color_gray3. All others get minTextSize and black.
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        int i = 0;
        for (i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentText = textView.getText().toString();
            if (currentItemText.equals(currentText)) {
                textView.setTextSize(maxTextSize);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_gray3));
            } else {
                textView.setTextSize(minTextSize);
                textView.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * 设置dialog展现的样式(底部弹出or中间弹出)
     *
     * @param dialogMode
     */
    public void setDialogMode(int dialogMode) {
        // Any other mode value leaves the center layout, animation and gravity unchanged.
        if (dialogMode == DIALOG_MODE_BOTTOM) {
            resetContent(R.layout.x_wheel_dialog_picker_center);
            setAnimation(R.style.AnimationBottomDialog);
            setGravity(Gravity.BOTTOM);
        }
    }


    @Override
    public void onClick(View v) {
        // Sure notifies and then falls through to dismiss, as Cancel and a tap on the outer
        // mDialog do. Taps on mDialogChild return early, so the dialog stays open.
        if (v == mBtnSure) {
            if (onWeekDialogListener != null) {
                onWeekDialogListener.onClick(selectYear ,selectDays , selectWeek);
            }
        } else if (v == mBtnCancel) {

        } else if (v == mDialogChild) {
            return;
        }
        dismiss();
    }

    /**
     * 计算当前年有多少天
     * @param year
     */
    public void calDays(int year){
        boolean leapYear;
        // Gregorian rule: 2024 and 2000 give 366, 1900 and 2023 give 365.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            leapYear = true;
        } else {
            leapYear = false;
        }
        if (leapYear) {
            day = 366;
        } else {
            day = 365;
        }
    }

    @Override
    protected int dialogWidth() {
        // Casts mContext to Activity, so the dialog needs an Activity context. Returns the full
        // display width in pixels.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * Shows the rows of one of the dialog's lists in a wheel, keeping the list by reference so
     * later in-place changes show up in its count and texts.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {

        ArrayList<String> list;

        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.x_wheel_item_text, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Rows are already strings. Concatenation turns a null entry into "null" instead of
            // throwing.
            return list.get(index) + "";
        }
    }

    public void setOnWeekDialogListener(OnWeekDialogListener onWeekDialogListener) {
        this.onWeekDialogListener = onWeekDialogListener;
    }

    /**
     * Called on Sure with selectYear, selectDays and selectWeek as they stand at that moment.
     */
    public interface OnWeekDialogListener {
        void onClick(String year, String days, String week);
    }
}
