/*
 * Shows a dialog with a one-row wheel for choosing one of four fixed sort labels, and hands the
 * confirmed label to a registered listener. onCreate adds the wheel to the layout's container.
 * initEvent then wires the clicks, applies the default label unless setData ran first, fills the
 * label list, and places the adapter and wheel on the current label's index. A change listener
 * keeps selectSort and currentSort equal to the shown label and restyles the item views while the
 * wheel turns. Confirm, cancel or a tap on the outer backdrop closes the dialog; a tap on the
 * inner panel does not.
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

public class PlanSortDialog extends BaseDialog implements View.OnClickListener {

    private OnPlanSortDialogListener onPlanSortDialogListener;
    public static final int DIALOG_MODE_BOTTOM = 1;

    public LinearLayout mContainer;
    public WheelView mSort;

    public View mDialog;
    public View mDialogChild;
    public TextView mBtnSure;
    public TextView mBtnCancel;
    public Context context;

    /**
     * Set by setData so initEvent keeps a caller's label rather than replacing it with the
     * default.
     */
    public boolean isSetData = false;
    public String selectSort;
    /**
     * Field initializers run before the constructor body, so the selection starts at the default
     * from getSort until setData or a wheel change replaces it.
     */
    public String currentSort = getSort();
    public ArrayList<String> array_sorts = new ArrayList<>();    //排序方式数组
    private SortTextAdapter mAdapter;

    /**
     * Text sizes for the selected row and for the others. They are given to the adapter and
     * applied by setTextViewSize as scaled pixels.
     */
    public int maxTextSize = 24;
    public int minTextSize = 18;

    public PlanSortDialog(Context context) {
        super(context, R.layout.x_wheel_dialog_picker_center);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initEvent();
    }

    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.ly_dialog_picker);
        // Weight 1 with wrap_content width gives the wheel the container's spare width;
        // match_parent fills its height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mSort = new WheelView(context);
        mSort.setLayoutParams(lp);
        mContainer.addView(mSort);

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

        // setData takes effect only if called before the dialog is first shown, because onCreate
        // runs initEvent; otherwise the default is applied here.
        if (!isSetData) setData(getSort());

        // array_sorts must be filled before indexOfSort is used below. It finds entries by exact
        // string match, so the default from getSort and any value given to setData must equal one
        // of these four strings.
        initData();
        // Both the adapter and the wheel start at the current label's position.
        mAdapter = new SortTextAdapter(context, array_sorts, indexOfSort(currentSort), maxTextSize, minTextSize);
        // Only one row is visible, so the wheel shows just the chosen label.
        mSort.setVisibleItems(1);
        mSort.setViewAdapter(mAdapter);
        mSort.setCurrentItem(indexOfSort(currentSort));
        // Reading back from the wheel keeps selectSort on a listed label. An unknown string passed
        // to setData puts the wheel at 0, so selectSort becomes the first entry while currentSort
        // keeps the given string.
        selectSort = array_sorts.get(mSort.getCurrentItem());

        mSort.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // getItemText returns the list entry unchanged, so the cast to String holds for
                // every row.
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                selectSort = currentText;
                // Highlights the row whose text equals the new label and resets the rest.
                setTextViewSize(currentText, mAdapter);
                currentSort = currentText;
                indexOfSort(currentSort);
            }
        });

        mSort.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Repeats the highlight once scrolling stops, using the item at the wheel's
                // current index.
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter);
            }
        });
    }

    /**
     * Appends to the list, so it holds exactly these four entries only if this runs once.
     */
    public void initData() {
        array_sorts.add("按照金额从少到多");
        array_sorts.add("按照金额从多到少");
        array_sorts.add("按照顾客从少到多");
        array_sorts.add("按照顾客从多到少");
    }

    /**
     * Stores the label in both fields. Because onCreate reads currentSort through initEvent, a
     * call after the first show changes what confirm reports but does not move the wheel.
     */
    public void setData(String sort) {
        this.selectSort = sort;
        isSetData = true;
        currentSort = sort;
    }

    public String getSort() {
        // 默认排序方式
        return "按照金额从多到少";
    }


    /**
     * Returns the index of sort in array_sorts, e.g. the default gives 1. An absent string returns
     * 0, the first entry. A null sort throws NullPointerException on equals.
     */
    private int indexOfSort(String sort) {
        int out = 0;
        for (int i = 0; i < array_sorts.size(); i++) {
            String item = array_sorts.get(i);
            if (sort.equals(item)) {
                return i;
            } else {
                out++;
            }
        }
        return out < array_sorts.size() ? out : 0;
    }

    /**
     * 设置textview的size
     */
    public void setTextViewSize(String currentItemText, SortTextAdapter adapter) {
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

    /**
     * Only DIALOG_MODE_BOTTOM is acted on: it reloads the same layout and applies the bottom
     * dialog animation and bottom gravity. Other values change nothing.
     */
    public void setDialogMode(int dialogMode) {
        if (dialogMode == DIALOG_MODE_BOTTOM) {
            resetContent(R.layout.x_wheel_dialog_picker_center);
            setAnimation(R.style.AnimationBottomDialog);
            setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm reports selectSort, the item the wheel shows.
        // Without a listener the dialog still closes.
        if (v == mBtnSure) {
            if (onPlanSortDialogListener != null) {
                onPlanSortDialogListener.onClick(selectSort);
            }
        } else if (v == mBtnCancel) {//点击取消按钮，直接退出
        } else {
            // A tap on the inner panel returns early and keeps the dialog open; any other view,
            // such as the outer backdrop, closes it. Cancel falls through to the final dismiss.
            if (v != mDialogChild) {
                //点击空白处退出
                dismiss();
            } else {
                return;
            }
        }
        dismiss();
    }

    @Override
    protected int dialogWidth() {
        // Sizes the dialog to the full display width in pixels; mContext must be an Activity or
        // the cast throws ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    public void setOnPlanSortDialogListener(OnPlanSortDialogListener onPlanSortDialogListener) {
        this.onPlanSortDialogListener = onPlanSortDialogListener;
    }


    /**
     * Receives a label from array_sorts, or a string given to setData after the dialog was first
     * shown.
     */
    public interface OnPlanSortDialogListener {
        void onClick(String currentSort);
    }

    /**
     * Feeds the label list to the wheel as text rows from the x_wheel_item_text layout, written
     * into its tempValue view.
     */
    private class SortTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected SortTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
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
            // Concatenating with "" leaves the String as it is, so the wheel text equals the list
            // entry and the equals-based lookups match.
            return "" + list.get(index);
        }
    }
}
