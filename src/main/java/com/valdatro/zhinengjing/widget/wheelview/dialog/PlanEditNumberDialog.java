/*
 * Shows a dialog with a one-row wheel for picking a whole number from 1 to 10, and hands the
 * confirmed number to a registered listener. onCreate adds the wheel to the layout's container.
 * initEvent then wires the clicks, falls back to the default 1 unless setData ran earlier, fills
 * the list, and places the adapter and wheel on the current number's index. While the wheel turns,
 * a change listener keeps selectNumber and currentNumber equal to the shown item and restyles the
 * item views. Confirm, cancel or a tap on the outer backdrop closes the dialog; a tap on the inner
 * panel does not.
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

public class PlanEditNumberDialog extends BaseDialog implements View.OnClickListener {

    private OnPlanEditNumberDialogListener onPlanEditNumberDialogListener;
    public static final int DIALOG_MODE_BOTTOM = 1;

    public LinearLayout mContainer;
    public WheelView mNumber;

    public View mDialog;
    public View mDialogChild;
    public TextView mBtnSure;
    public TextView mBtnCancel;
    public Context context;

    /**
     * Set by setData so that initEvent keeps a caller's number instead of overwriting it with the
     * default.
     */
    public boolean isSetData = false;
    public String selectNumber;
    /**
     * Initialized before the constructor body runs, so it holds the default 1 until setData or a
     * wheel change replaces it.
     */
    public int currentNumber = getNumber();
    public ArrayList<Integer> array_numbers = new ArrayList<>();    //数字数组
    private PlanEditNumberAdapter mAdapter;

    /**
     * Sizes for the selected item and for all others. They are passed to the adapter and applied
     * by setTextViewSize through TextView.setTextSize, which reads them as scaled pixels.
     */
    public int maxTextSize = 24;
    public int minTextSize = 18;

    public PlanEditNumberDialog(Context context) {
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
        // Weight 1 with wrap_content width lets the wheel take the container's spare width, and
        // match_parent fills its height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mNumber = new WheelView(context);
        mNumber.setLayoutParams(lp);
        mContainer.addView(mNumber);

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
        if (!isSetData) {
            setData(getNumber());
        }
        // The list must be filled before indexOfNumber is used below, because it searches
        // array_numbers for the index. It holds 1 to 10 in order, so number n sits at index n - 1.
        initNumber();
        // The adapter and the wheel both start at the current number's index, e.g. 3 gives index
        // 2.
        mAdapter = new PlanEditNumberAdapter(context, array_numbers, indexOfNumber(currentNumber), maxTextSize, minTextSize);
        mNumber.setVisibleItems(1);
        mNumber.setViewAdapter(mAdapter);
        mNumber.setCurrentItem(indexOfNumber(currentNumber));
        // Reading back from the wheel aligns currentNumber with what is shown: setData(12) finds
        // no index, the wheel sits at 0, and currentNumber becomes 1.
        currentNumber = array_numbers.get(mNumber.getCurrentItem());

        mNumber.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // getItemText builds a decimal string from an Integer, so the cast and the
                // parseInt below succeed for every item.
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                selectNumber = currentText;
                setTextViewSize(currentText, mAdapter);
                currentNumber = Integer.parseInt(currentText);
                indexOfNumber(currentNumber);
            }
        });

        mNumber.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Reapplies the highlight once scrolling stops, matched by the text of the item at
                // the wheel's current index.
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter);
            }
        });
    }

    /**
     * Appends rather than replaces, so the list holds exactly 1 to 10 only if this runs once.
     */
    public void initNumber() {
        for (int i = 1; i <= 10; i++) {
            array_numbers.add(i);
        }
    }

    /**
     * Takes effect only before the dialog is first shown, since onCreate reads currentNumber
     * through initEvent. A number outside 1 to 10 ends up as 1.
     */
    public void setData(int number) {
        this.selectNumber = number + "";
        isSetData = true;
        this.currentNumber = number;
    }

    public int getNumber() {
        // 默认数量为1
        return 1;
    }

    /**
     * Maps a number to its index in array_numbers, e.g. 5 gives 4. When the number is absent, out
     * has counted every item and the first index, 0, is returned, e.g. for 12.
     */
    private int indexOfNumber(int number) {
        int out = 0;
        for (int i = 0; i < array_numbers.size(); i++) {
            int item = array_numbers.get(i);
            if (number == item) {
                return i;
            } else {
                out++;
            }
        }
        return out < array_numbers.size() ? out : 0;
    }

    /**
     * 设置textview的size
     */
    public void setTextViewSize(String currentItemText, PlanEditNumberAdapter adapter) {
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
        // Confirm reports currentNumber when a listener is attached, then falls through to the
        // dismiss at the end either way.
        if (v == mBtnSure) {
            if (onPlanEditNumberDialogListener != null) {
                onPlanEditNumberDialogListener.onClick(currentNumber);
            }
        } else if (v == mBtnCancel) {//点击取消按钮，直接退出
        } else {
            // Taps on the inner panel return early so the dialog stays open; any other view, such
            // as the outer backdrop, closes it.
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
        // Uses the full display width in pixels; mContext must be an Activity or the cast throws
        // ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    public void setOnPlanEditNumberDialogListener(OnPlanEditNumberDialogListener onPlanEditNumberDialogListener) {
        this.onPlanEditNumberDialogListener = onPlanEditNumberDialogListener;
    }


    /**
     * Called on confirm with the value of currentNumber at that moment.
     */
    public interface OnPlanEditNumberDialogListener {
        void onClick(int currentNumber);
    }

    /**
     * Supplies the number list to the wheel as text rows from the x_wheel_item_text layout,
     * writing each into its tempValue view.
     */
    private class PlanEditNumberAdapter extends AbstractWheelTextAdapter {
        ArrayList<Integer> list;

        protected PlanEditNumberAdapter(Context context, ArrayList<Integer> list, int currentItem, int maxsize, int minsize) {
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
            // Turns the Integer into its decimal text, e.g. 7 becomes "7", which the change
            // listener parses back.
            return "" + list.get(index);
        }
    }
}
