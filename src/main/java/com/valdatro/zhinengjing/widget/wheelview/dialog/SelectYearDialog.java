/*
 * Shows a dialog with one year wheel of 21 rows centered on its starting year and reports the
 * chosen year text when Sure is clicked. A year given to setDate before onCreate sets that center
 * and the opening row; otherwise initEvent uses the current year. Each wheel change stores the row
 * text in selectYear and the parsed number in currentYear, and highlights the matching row. Sure
 * passes selectYear to the listener and then dismisses, as do Cancel and a tap on the outer
 * layout.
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

/**
 * 选择年对话框
 */
public class SelectYearDialog extends BaseDialog implements View.OnClickListener{

    /**
     * dialog显示样式：底部
     */
    public static final int DIALOG_MODE_BOTTOM = 0x0001;

    public Context context;

    public WheelView mYear;
    public LinearLayout mContainer;

    public TextView mBtnSure;
    public TextView mBtnCancel;
    public View mDialog;
    public View mDialogChild;

    /**
     * Set by setDate. If it is still false in onCreate, initEvent calls setDate with the current
     * year.
     */
    public boolean isSetData = false;

    /**
     * Text handed to OnYearDialogListener, either from setDate or from the wheel's latest row.
     */
    public String selectYear;

    /**
     * Centers the 21-year range built by initYears and is updated on every wheel change.
     */
    public int currentYear = getYear() ;

    /**
     * Static, so initYears on any instance moves the range indexOfYear searches in all instances.
     */
    private static int MIN_YEAR = 1970;
    private static int MAX_YEAR = 2100;

    public ArrayList<String> array_years = new ArrayList<String>();

    private CalendarTextAdapter mYearAdapter;

    /**
     * Selected row drawn at 24, all others at 18, both by the adapter and by setTextViewSize.
     */
    public int maxTextSize = 24 ;
    public int minTextSize = 18 ;

    private OnYearDialogListener onYearDialogListener;

    public SelectYearDialog(Context context) {
        super(context, R.layout.x_wheel_dialog_picker_center);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initEvent attaches listeners to the views and wheel it
        // creates.
        initView();
        initEvent();
    }

    /*
     * 初始化view*/
    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.ly_dialog_picker);
        // Weight 1 lets the single wheel take the container's full width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        lp.gravity = Gravity.CENTER_VERTICAL;

        mYear = new WheelView(context);
        mYear.setLayoutParams(lp);
        mContainer.addView(mYear);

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

        // A year from an earlier setDate wins over the current year.
        if(!isSetData){
            setDate(getYear());
        }
        // initYears must run first, since indexOfYear counts from MIN_YEAR and stops at MAX_YEAR.
        initYears();
        // With the range centered on currentYear, the index is 10. For example, 2024 gives
        // MIN_YEAR 2014 and row 10.
        mYearAdapter = new CalendarTextAdapter(context, array_years, indexOfYear(currentYear), maxTextSize, minTextSize);
        mYear.setVisibleItems(1);
        mYear.setViewAdapter(mYearAdapter);
        mYear.setCurrentItem(indexOfYear(currentYear));
        // 添加change事件
        mYear.addChangingListener(new OnWheelChangedListener() {
            // Parses the row text back into currentYear, so a later initYears call would center on
            // the picked year.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                selectYear = currentText ;
                setTextViewSize(currentText, mYearAdapter);
                currentYear = Integer.parseInt(currentText);
                indexOfYear(currentYear);
            }
        });
        // 添加scroll事件
        mYear.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel) {
            }

            // Highlighting is applied again once scrolling stops, so the settled row is the one
            // shown large.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mYearAdapter);
            }
        });

    }

    /**
     * 初始化年
     */
    public void initYears() {
        // Builds 21 rows, from currentYear - 10 to currentYear + 10 inclusive, appended to
        // array_years.
        int i = 0;
        MIN_YEAR = currentYear - 10;
        MAX_YEAR = currentYear + 10;
        for (i = MIN_YEAR; i <= MAX_YEAR; i++) {
            array_years.add(i + "");
        }
    }

    /**
     * @param year 设置年日期
     */
    public void setDate(int year) {
        // Takes effect only if called before the dialog's onCreate, because initEvent reads
        // currentYear once there.
        this.selectYear = year + "" ;
        this.isSetData = true ;
        this.currentYear = year ;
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
     * Returns year - MIN_YEAR inside the range. A year outside it runs the loop to the bound and
     * gives MAX_YEAR - MIN_YEAR, which is 20 after initYears.
     */
    private int indexOfYear(int year) {
        int yearIndex = 0;
        for (int i = MIN_YEAR; i < MAX_YEAR && i != year; i++) {
            yearIndex++;
        }
        return yearIndex;
    }

    /**
     * 设置选中对应项的字体大小、颜色等
     */
    public void setTextViewSize(String currentItemText, CalendarTextAdapter adapter) {
        // Matches by text, so each view the adapter returns whose text equals the chosen year gets
        // maxTextSize and color_gray3. The rest get minTextSize and black.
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
        // Values other than DIALOG_MODE_BOTTOM change nothing.
        if (dialogMode == DIALOG_MODE_BOTTOM) {
            resetContent(R.layout.x_wheel_dialog_picker_center);
            setAnimation(R.style.AnimationBottomDialog);
            setGravity(Gravity.BOTTOM);
        }
    }


    @Override
    public void onClick(View v) {
        // Sure notifies and falls through to dismiss, like Cancel or the outer mDialog. Taps on
        // mDialogChild return early and keep the dialog open.
        if (v == mBtnSure) {
            if (onYearDialogListener != null) {
                onYearDialogListener.onClick(selectYear);
            }
        } else if (v == mBtnCancel) {

        } else if (v == mDialogChild) {
            return;
        }
        dismiss();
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

    private class CalendarTextAdapter extends AbstractWheelTextAdapter {

        ArrayList<String> list;

        /**
         * Keeps array_years by reference, so the count and texts follow that list.
         */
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
            return list.get(index) + "";
        }
    }

    public void setOnYearDialogListener(OnYearDialogListener onYearDialogListener) {
        this.onYearDialogListener = onYearDialogListener;
    }

    /**
     * Called on Sure with selectYear, the year as text.
     */
    public interface OnYearDialogListener {
        void onClick(String year);
    }
}
