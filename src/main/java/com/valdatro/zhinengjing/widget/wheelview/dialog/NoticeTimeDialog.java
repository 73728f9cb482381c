/*
 * Lets the user pick a year, month, day, hour and minute on five wheels, none offering a time
 * earlier than the current clock rounded up to the next ten minutes. onCreate rounds mCalendar,
 * then initView creates the wheels and initEvent fills each wheel's string list in turn from the
 * value chosen on the wheel before it. The current date limits a later wheel only while every
 * earlier wheel sits on the clock's own values. A change on one wheel updates its select* string,
 * then rebuilds and resets the next wheel's list. The confirm button passes the five select*
 * strings to OnDayDialogListener, and setDate may be called before the dialog is created to choose
 * the starting values.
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
import com.valdatro.zhinengjing.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class NoticeTimeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Both bounds are overwritten by initYears before indexOfYear first reads them.
     */
    private static int MIN_YEAR = 1970;
    private static int MAX_YEAR = 2100;
    public LinearLayout mContainer;
    public View mDialog;
    public View mDialogChild;
    public WheelView mYear;
    public WheelView mMonth;
    public WheelView mDay;
    public WheelView mHour;
    public WheelView mMinute;
    public TextView mBtnCancel;
    public TextView mBtnSure;
    /**
     * Selected values as unpadded decimal strings, such as "5" rather than "05"; initDays,
     * initHours and initMinutes compare them with the calendar's values as strings, and onClick
     * reports them.
     */
    public String selectYear;
    public String selectMonth;
    public String selectDay;
    public String selectHour;
    public String selectMinute;
    /**
     * Set by setDate; when still false at onCreate, the current* fields and the selection come
     * from the rounded clock.
     */
    public boolean isSetData = false;
    /**
     * The only mode value setDialogMode acts on.
     */
    public static final int
            DIALOG_MODE_BOTTOM = 1;
    public ArrayList<String> array_years = new ArrayList<>();
    public ArrayList<String> array_months = new ArrayList<>();
    public ArrayList<String> array_days = new ArrayList<>();
    public ArrayList<String> array_hours = new ArrayList<>();
    public ArrayList<String> array_minutes = new ArrayList<>();
    /**
     * Starting values whose list positions give each wheel its first item; currentYear also feeds
     * calDays inside setMonth, on start and on every month change.
     */
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    public int currentHour;
    public int currentMinute;
    /**
     * Length of the selected month, written by calDays and read by initDays, so it must be
     * recomputed before the day list is rebuilt.
     */
    public int day;
    /**
     * Text sizes in the TextView default unit, sp, for the highlighted label and for the rest.
     */
    public int maxTextSize = 24;
    public int minTextSize = 18;
    public Context context;
    /**
     * Taken when the dialog object is built, so the limits on every list follow that moment, not
     * the moment the wheels move.
     */
    public Calendar mCalendar = Calendar.getInstance();
    /**
     * Each is replaced by a new adapter whenever its list is rebuilt; the listeners read item text
     * through these fields, so they use the latest one.
     */
    private CalendarTextAdapter mYearAdapter;
    private CalendarTextAdapter mMonthAdapter;
    private CalendarTextAdapter mDayAdapter;
    private CalendarTextAdapter mHourAdapter;
    private CalendarTextAdapter mMinuteAdapter;
    /**
     * Optional; onClick skips the callback when none is set.
     */
    private OnDayDialogListener onDayDialogListener;

    public NoticeTimeDialog(Context context) {
        // The context is kept for building the wheels and adapters.
        super(context, R.layout.x_wheel_notice_time_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The minute wheel only offers multiples of ten, so the clock is rounded up before
        // anything reads it, e.g. 14:07 becomes 14:10 and 14:55 becomes 15:00, with Calendar
        // carrying into the hour, day, month or year. Every init* range below depends on this
        // rounded value, and so do the current* fields unless an earlier setDate gave them.
        int minute = mCalendar.get(Calendar.MINUTE);
        if ((minute % 10) > 0) {
            mCalendar.add(Calendar.MINUTE, (10 - minute % 10));
        }
        // Values from an earlier setDate are kept here; without one, the rounded clock gives the
        // starting positions.
        if (!isSetData) {
            currentYear = getYear();
            currentMonth = getMonth();
            currentDay = getDay();
            currentHour = getHour();
            currentMinute = getMinute();
        }

        // initView must come first, since initEvent attaches listeners to the views and wheels it
        // creates.
        initView();
        initEvent();
    }


    private void initView() {
        // Weight 1 on the one shared LayoutParams splits the container's spare width evenly among
        // the five wheels.
        mContainer = (LinearLayout) findViewById(R.id.ly_dialog_picker_notice_time);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.gravity = Gravity.CENTER_VERTICAL;

        //年
        mYear = new WheelView(context);
        mYear.setLayoutParams(lp);
        mContainer.addView(mYear);
        //月
        mMonth = new WheelView(context);
        mMonth.setLayoutParams(lp);
        mContainer.addView(mMonth);
        //日
        mDay = new WheelView(context);
        mDay.setLayoutParams(lp);
        mContainer.addView(mDay);
        //时
        mHour = new WheelView(context);
        mHour.setLayoutParams(lp);
        mContainer.addView(mHour);
        //分
        mMinute = new WheelView(context);
        mMinute.setLayoutParams(lp);
        mContainer.addView(mMinute);

        // onClick dismisses the dialog for mDialog and does nothing for mDialogChild.
        mDialog = findViewById(R.id.ly_dialog_notice_time);
        mDialogChild = findViewById(R.id.ly_dialog_child_notice_time);
        mBtnSure = (TextView) findViewById(R.id.btn_dialog_sure_notice_time);
        mBtnCancel = (TextView) findViewById(R.id.btn_dialog_cancel_notice_time);
    }

    private void initEvent() {
        mDialog.setOnClickListener(this);
        // Giving mDialogChild a listener makes it take its own taps instead of leaving them to the
        // views behind it.
        mDialogChild.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // Without an earlier setDate this fills select* from the rounded clock and runs calDays,
        // so the Integer.valueOf calls below never see null.
        if (!isSetData) {
            setDate(getYear(), getMonth(), getDay(), getHour(), getMinute());
        }

        //添加年月日
        //获取年
        initYears();
        // The adapter and the wheel both take the start index; indexOfYear gives 20, the last
        // position of the 21 entries, for a year it does not find.
        mYearAdapter = new CalendarTextAdapter(context, array_years, indexOfYear(currentYear), maxTextSize, minTextSize);
        mYear.setVisibleItems(1); //显示的条目个数
        mMonth.setCyclic(false);
        mYear.setViewAdapter(mYearAdapter);
        mYear.setCurrentItem(indexOfYear(currentYear));

        //获取月
        initMonths(Integer.valueOf(selectYear));
        mMonthAdapter = new CalendarTextAdapter(context, array_months, setMonth(currentMonth), maxTextSize, minTextSize);
        mMonth.setVisibleItems(1); //显示的条目个数
        mMonth.setCyclic(false);
        mMonth.setViewAdapter(mMonthAdapter);
        mMonth.setCurrentItem(setMonth(currentMonth));

        //获取日
        initDays(Integer.valueOf(selectMonth), day);
        // A starting value missing from its list, such as a past day from setDate, falls back to
        // index 0.
        mDayAdapter = new CalendarTextAdapter(context, array_days, indexOfDay(currentDay), maxTextSize, minTextSize);
        mDay.setVisibleItems(1); //显示的条目个数
        mDay.setCyclic(false);
        mDay.setViewAdapter(mDayAdapter);
        mDay.setCurrentItem(indexOfDay(currentDay));

        //获取小时
        initHours(Integer.valueOf(selectDay));
        mHourAdapter = new CalendarTextAdapter(context, array_hours, indexOfHour(currentHour), maxTextSize, minTextSize);
        mHour.setVisibleItems(1); //显示的条目个数
        mHour.setCyclic(false);
        mHour.setViewAdapter(mHourAdapter);
        mHour.setCurrentItem(indexOfHour(currentHour));

        //获取分
        initMinutes(Integer.valueOf(selectHour));
        // Labels are exact multiples of ten, so a setDate minute such as 7 is not found and the
        // wheel opens on index 0.
        mMinuteAdapter = new CalendarTextAdapter(context, array_minutes, indexOfMinute(currentMinute), maxTextSize, minTextSize);
        mMinute.setVisibleItems(1); //显示的条目个数
        mMinute.setCyclic(false);
        mMinute.setViewAdapter(mMinuteAdapter);
        mMinute.setCurrentItem(indexOfMinute(currentMinute));


        mYear.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The label comes from the current adapter at the wheel's current item, then
                // becomes both selectYear and currentYear; setMonth later passes currentYear to
                // calDays.
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                selectYear = currentText;
                setTextViewSize(currentText, mYearAdapter);
                currentYear = Integer.parseInt(currentText);
                indexOfYear(currentYear);
                // Months are rebuilt for the new year, for example all 12 once it differs from the
                // calendar's year, and the month wheel gets a fresh adapter and goes back to its
                // first entry.
                initMonths(Integer.valueOf(selectYear));
                mMonthAdapter = new CalendarTextAdapter(context, array_months, 0, maxTextSize, minTextSize);
                mMonth.setVisibleItems(1);
                mMonth.setViewAdapter(mMonthAdapter);
                mMonth.setCurrentItem(0);
            }
        });
        mYear.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the highlight once scrolling stops on an item, the same step the
                // change listener takes.
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mYearAdapter);
            }
        });

        mMonth.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                selectMonth = currentText;
                setTextViewSize(currentText, mMonthAdapter);
                // Called so that calDays sets `day` for currentYear and this month, for example 28
                // or 29 for month 2, before the day list is rebuilt from it.
                setMonth(Integer.parseInt(currentText));
                initDays(Integer.valueOf(selectMonth), day);
                mDayAdapter = new CalendarTextAdapter(context, array_days, 0, maxTextSize, minTextSize);
                mDay.setVisibleItems(1);
                mDay.setViewAdapter(mDayAdapter);
                mDay.setCurrentItem(0);
            }
        });

        mMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mMonthAdapter);
            }
        });

        mDay.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mDayAdapter);
                // selectDay drives initHours, which starts at the clock's hour only on the clock's
                // own date.
                selectDay = currentText;
                initHours(Integer.valueOf(selectDay));
                mHourAdapter = new CalendarTextAdapter(context, array_hours, 0, maxTextSize, minTextSize);
                mHour.setVisibleItems(1);
                mHour.setViewAdapter(mHourAdapter);
                mHour.setCurrentItem(0);
            }
        });

        mDay.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mDayAdapter);
            }
        });

        mHour.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mHourAdapter);
                // The new minute list starts at the rounded minute only when this hour and the
                // selected date are the clock's.
                selectHour = currentText;
                initMinutes(Integer.valueOf(selectHour));
                mMinuteAdapter = new CalendarTextAdapter(context, array_minutes, 0, maxTextSize, minTextSize);
                mMinute.setVisibleItems(1);
                mMinute.setViewAdapter(mMinuteAdapter);
                mMinute.setCurrentItem(0);
            }
        });

        mHour.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mHourAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mHourAdapter);
            }
        });
        mMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mMinuteAdapter);
                // The minute wheel ends the cascade and only records selectMinute.
                selectMinute = currentText;
            }
        });
        mMinute.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMinuteAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mMinuteAdapter);
            }
        });

    }

    /**
     * This appends without clearing, so it runs once per dialog. It gives 21 years from the
     * calendar's, e.g. 2024 to 2044, and rewrites the static bounds that indexOfYear reads. Those
     * bounds are shared by every instance.
     */
    public void initYears() {
        MIN_YEAR = getYear();
        MAX_YEAR = getYear() + 20;
        for (int i = MIN_YEAR; i <= MAX_YEAR; i++) {
            array_years.add(i + "");
        }
    }

    public void initMonths(int year) {
        array_months.clear();
        if (year == mCalendar.get(Calendar.YEAR)) {
            // Calendar.MONTH counts from 0, so the clock's month index 4 gives labels 5 to 12; any
            // other year gets all 12.
            for (int i = mCalendar.get(Calendar.MONTH) + 1; i <= 12; i++) {
                array_months.add(i + "");
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                array_months.add(i + "");
            }
        }
    }

    /**
     * days is the month length from calDays. When selectYear and month are the calendar's, the
     * list starts at today, e.g. the 20th with 31 days gives 20 to 31.
     */
    public void initDays(int month, int days) {
        array_days.clear();
        // selectYear is compared as a string, so it must hold the unpadded number that setDate and
        // the year wheel write.
        if ((getYear() + "").equals(selectYear) && month == mCalendar.get(Calendar.MONTH) + 1) {
            for (int i = mCalendar.get(Calendar.DAY_OF_MONTH); i <= days; i++) {
                array_days.add(i + "");
            }
        } else {
            for (int i = 1; i <= days; i++) {
                array_days.add(i + "");
            }
        }
    }

    /**
     * When the selected year and month and day are the calendar's, the list starts at the current
     * hour.
     */
    public void initHours(int day) {
        array_hours.clear();
        // Year and month are joined with a dash on both sides before comparing, so both must
        // match; the day is compared as an int.
        if ((getYear() + "-" + getMonth()).equals(selectYear + "-" + selectMonth) && day == getDay()) {
            for (int i = mCalendar.get(Calendar.HOUR_OF_DAY); i <= 23; i++) {
                array_hours.add(i + "");
            }
        } else {
            for (int i = 0; i <= 23; i++) {
                array_hours.add(i + "");
            }
        }
    }

    /**
     * Labels are minute values in steps of ten. For the calendar's own date and hour the list
     * starts at the rounded minute, e.g. 40 gives 40 and 50. A rounding that lands on :00 gives all six.
     */
    public void initMinutes(int hour) {
        array_minutes.clear();
        if ((getYear() + "-" + getMonth() + "-" + getDay()).equals(selectYear + "-" + selectMonth + "-" + selectDay)
                && hour == mCalendar.get(Calendar.HOUR_OF_DAY)) {
            // Integer division turns the rounded minute into a start step, so a minute of 30 gives
            // step 3 and labels 30, 40 and 50.
            int minute = mCalendar.get(Calendar.MINUTE) / 10;
            for (int i = minute; i < 6; i++) {
                array_minutes.add(i * 10 + "");
            }
        } else {
            for (int i = 0; i < 6; i++) {
                array_minutes.add(i * 10 + "");
            }
        }
    }

    /**
     * Sets both the strings reported on confirm and the starting positions, and runs calDays so
     * `day` is ready for the first day list. initEvent reads them only while the dialog is being
     * created.
     */
    public void setDate(int year, int month, int day, int hour, int minute) {
        selectYear = year + "";
        selectMonth = month + "";
        selectDay = day + "";
        selectHour = hour + "";
        selectMinute = minute + "";
        isSetData = true;

        currentYear = year;
        currentMonth = month;
        currentDay = day;
        currentHour = hour;
        currentMinute = minute;

        //判断月份天数
        calDays(year, month);
    }

    /**
     * These getters read the rounded calendar once onCreate has run; getMonth counts from 1,
     * unlike Calendar.MONTH.
     */
    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return mCalendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return mCalendar.get(Calendar.MINUTE);
    }

    /**
     * Counts from MIN_YEAR up to but not including MAX_YEAR; a year not met there gives the count,
     * 20, which is also MAX_YEAR's own position.
     */
    private int indexOfYear(int year) {
        int yearIndex = 0;
        for (int i = MIN_YEAR; i < MAX_YEAR; i++) {
            if (i == year) {
                return yearIndex;
            }
            yearIndex++;
        }
        return yearIndex;
    }

    /**
     * Finds the month's position in array_months after setting `day` through calDays(currentYear,
     * month), and gives 0 when the month is not listed.
     */
    private int setMonth(int month) {
        int monthIndex = 0;
        calDays(currentYear, month);
        for (int i = 0; i < array_months.size(); i++) {
            if ((month + "").equals(array_months.get(i))) {// 因为这里i在自增，所以不需要自增了
                return i;
            }
        }
        return monthIndex;
    }

    /**
     * Matches the unpadded label text and gives 0 when it is absent, so the wheel opens on its
     * first entry.
     */
    private int indexOfDay(int day) {
        int dayIndex = 0;
        for (int i = 0; i < array_days.size(); i++) {
            if ((day + "").equals(array_days.get(i))) {// 因为这里i在自增，所以不需要自增了
                return i;
            }
        }
        return dayIndex;
    }

    private int indexOfHour(int hour) {
        int hourIndex = 0;
        for (int i = 0; i < array_hours.size(); i++) {
            if ((hour + "").equals(array_hours.get(i))) {// 因为这里i在自增，所以不需要自增了
                return i;
            }
        }
        return hourIndex;
    }

    /**
     * The same lookup as the day and hour ones, over the step-of-ten minute labels.
     */
    private int indexOfMinute(int minute) {
        int minuteIndex = 0;
        for (int i = 0; i < array_minutes.size(); i++) {
            if ((minute + "").equals(array_minutes.get(i))) {// 因为这里i在自增，所以不需要自增了
                return i;
            }
        }
        return minuteIndex;
    }


    /**
     * Views are matched by their text, not their position: the one equal to the chosen label gets
     * maxTextSize and color_gray3, and every other gets minTextSize and black.
     */
    public void setTextViewSize(String currentItemText, CalendarTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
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

    public void setDialogMode(int dialogMode) {
        // Any other mode value leaves the dialog unchanged; bottom mode reloads the layout,
        // applies the AnimationBottomDialog style and sets bottom gravity.
        if (dialogMode == DIALOG_MODE_BOTTOM) {
            resetContent(R.layout.x_wheel_notice_time_dialog);
            setAnimation(R.style.AnimationBottomDialog);
            setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm reports and then dismisses; cancel and every other registered view except
        // mDialogChild only dismiss.
        if (v == mBtnSure) {
            if (onDayDialogListener != null) {
                // The values are the strings last taken from the wheels or from setDate.
                onDayDialogListener.onClick(selectYear, selectMonth, selectDay, selectHour, selectMinute);
            }
            dismiss();
            return;
        } else if (v == mBtnCancel) {
            dismiss();
            return;
        } else if (v == mDialogChild) {
            // Taps on mDialogChild are taken without closing the dialog.
            return;
        } else {
            dismiss();
            return;
        }
    }

    /**
     * Sets the field `day` to the number of days in month. February gets 29 only when leapYear is
     * set. A month outside 1 to 12 leaves `day` unchanged.
     */
    public void calDays(int year, int month) {
        boolean leapYear = false;
        // A year counts as leap when it is divisible by 4 and not by 100, so any year divisible by
        // 100 gets a 28-day February.
        if (year % 4 == 0 && year % 100 != 0) {
            leapYear = true;
        }
        for (int i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 2:
                    if (leapYear) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
            }
        }
    }

    @Override
    protected int dialogWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The display's full width in pixels.
        return metric.widthPixels; // 宽度
    }

    public void setOnDayDialogListener(OnDayDialogListener onDayDialogListener) {
        this.onDayDialogListener = onDayDialogListener;
    }

    /**
     * Receives the five selected values as unpadded strings, such as "5" for the month and "0" for
     * the minute.
     */
    public interface OnDayDialogListener {
        void onClick(String year, String month, String day, String hour, String minute);
    }

    /**
     * Holds its list by reference, so clearing and refilling an array_* list changes what any
     * adapter on that list shows; each label goes into R.id.tempValue of x_wheel_item_text.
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
            // Read from the list on each call, so the count follows every rebuild.
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The returned text is what setTextViewSize compares with the chosen label.
            return list.get(index) + "";
        }
    }

}
