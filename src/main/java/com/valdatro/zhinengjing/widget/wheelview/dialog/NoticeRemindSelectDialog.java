/*
 * Shows a one-row wheel picker for choosing a reminder offset from a fixed list of nine labels,
 * and reports the chosen label to a listener. Callers may call setData before the dialog is shown
 * to preselect a label. onCreate then builds the wheel, fills the list, positions the wheel on the
 * preselected label and attaches the listeners. Each wheel change updates selectRemind and
 * restyles the visible text views. The sure button hands selectRemind to the registered listener;
 * the cancel button and taps outside the inner panel only dismiss.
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

public class NoticeRemindSelectDialog extends BaseDialog implements View.OnClickListener {
    public Context context;
    public static final int DIALOG_MODE_BOTTOM = 1;
    public WheelView mRemind;
    public TextView mBtnSure;
    public TextView mBtnCancel;
    public View mDialog;
    public View mDialogChild;
    public LinearLayout mContainer;
    public String selectRemind;
    /**
     * Set to true only by setData; initEvent reads it to decide whether to fall back to the
     * default label.
     */
    public boolean isSetData = false;
    /**
     * Field initializers run before the constructor body, so this calls getRemind() before
     * context is set; it only returns a constant.
     */
    public String currentRemind = getRemind();
    public ArrayList<String> array_reminds = new ArrayList<String>();
    /**
     * These sizes go both to the adapter and to setTextViewSize, where the selected row gets
     * maxTextSize and every other row gets minTextSize.
     */
    public int maxTextSize = 24;
    public int minTextSize = 18;
    private RemindTextAdapter mAdapter;

    /**
     * The constructor only stores the context and builds no views. A setData call made after
     * onCreate changes selectRemind but does not move the wheel.
     */
    public NoticeRemindSelectDialog(Context context) {
        super(context, R.layout.x_wheel_dialog_picker_center);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initEvent attaches listeners to the views it finds and
        // creates.
        initView();
        initEvent();
    }

    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.ly_dialog_picker);
        // A zero-or-wrapped width with weight 1 and full height lets the wheel take the
        // container's spare width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mRemind = new WheelView(context);
        mRemind.setLayoutParams(lp);
        mContainer.addView(mRemind);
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
        // 如果没有执行setData方法，则传一个默认值
        if (!isSetData) {
            // This makes the first list label the default preselection.
            setData(getRemind());
        }
        // Must run before indexOfRemind below, because the index lookup searches array_reminds.
        initData();
        mAdapter = new RemindTextAdapter(context, array_reminds, indexOfRemind(currentRemind), maxTextSize, minTextSize);
        // With one visible item, only the selected label is on screen at a time.
        mRemind.setVisibleItems(1);
        mRemind.setCyclic(false); //不循环
        mRemind.setViewAdapter(mAdapter);
        mRemind.setCurrentItem(indexOfRemind(currentRemind));
        // For example, currentRemind "10分钟" maps to index 2, so selectRemind becomes "10分钟". An
        // unknown label such as "3分钟" maps to index 0, giving "时间发生时".
        selectRemind = array_reminds.get(mRemind.getCurrentItem());

        mRemind.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's current item instead of newValue. selectRemind is what the
                // confirm button reports.
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                selectRemind = currentText;
                setTextViewSize(currentText, mAdapter);
                currentRemind = currentText;
                indexOfRemind(currentRemind);
            }
        });
        mRemind.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // Restyling again once scrolling stops keeps the highlight on the row the wheel
            // settled on.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter);
            }
        });
    }

    /**
     * Serves labels from the list it is given. That list is the dialog's own array_reminds, so
     * indices match indexOfRemind results.
     */
    private class RemindTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected RemindTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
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
            // Appending an empty string turns a null entry into the text "null" rather than
            // returning null.
            return list.get(index) + "";
        }
    }

    /**
     * The order in which labels are appended fixes their wheel indices, 0 for "时间发生时" through 8
     * for "1周前".
     */
    public void initData() {
        array_reminds.add("时间发生时");
        array_reminds.add("5分钟");
        array_reminds.add("10分钟");
        array_reminds.add("30分钟");
        array_reminds.add("1小时");
        array_reminds.add("2小时");
        array_reminds.add("1天前");
        array_reminds.add("2天前");
        array_reminds.add("1周前");
    }

    /**
     * Stores the label as both the current selection and the wheel's starting position, and marks
     * that data was supplied.
     */
    public void setData(String remind) {
        this.selectRemind = remind;
        this.isSetData = true;
        this.currentRemind = remind;
    }

    public String getRemind() {
        return "时间发生时";
    }

    /**
     * Returns the index of the first entry equal to remind, or 0, the first entry, when none
     * matches. A null remind throws NullPointerException.
     */
    private int indexOfRemind(String remind) {
        // For example, "30分钟" advances count through 0, 1, 2 and breaks at i = 3, so the method
        // returns 3. With no match, count reaches size and the method returns 0.
        int i, count = 0;
        for (i = 0; i < array_reminds.size(); i++) {
            if (remind.equals(array_reminds.get(i))) {
                break;
            } else {
                count++;
            }
        }
        return count < array_reminds.size() ? count : 0;
    }

    /**
     * 设置文字的大小
     *
     * @param currentItemText 当前选中项的文字
     * @param adapter 滚轮适配器
     */
    public void setTextViewSize(String currentItemText, RemindTextAdapter adapter) {
        // Rows are matched by text rather than by index, so each row whose text equals the
        // selected label is enlarged.
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();

        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            currentText = textView.getText().toString();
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
     * 设置dialog的模式
     *
     * @param dialogMode dialog模式
     */
    public void setDialogMode(int dialogMode) {
        // Only DIALOG_MODE_BOTTOM changes anything: it reloads the same layout, adds a bottom
        // animation and docks the dialog at the bottom. Any other value leaves the dialog as it
        // is.
        switch (dialogMode) {
            case DIALOG_MODE_BOTTOM:
                resetContent(R.layout.x_wheel_dialog_picker_center);
                setAnimation(R.style.AnimationBottomDialog);
                setGravity(Gravity.BOTTOM);
                break;
            default:
                break;
        }
    }

    public interface OnRemindDialogListener {
        void onClick(String info);
    }

    private OnRemindDialogListener mOnRemindDialogListener;

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity, because this one listener serves all four
        // registered views.
        if (v == mBtnSure) {
            if (mOnRemindDialogListener != null) {
                mOnRemindDialogListener.onClick(selectRemind);
            }
            dismiss();
        } else if (v == mBtnCancel) {
            dismiss();
        } else if (v == mDialogChild) {
            // 阻断事件传播
            return;
        } else {
            // The remaining case is the outer mDialog area, so a tap outside the inner panel
            // closes the dialog without reporting.
            dismiss();
        }
    }

    @Override
    protected int dialogWidth() {
        // mContext must be an Activity, or this cast throws ClassCastException. The dialog then
        // takes the full display width in pixels.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * The listener may be left null, in which case the sure button only dismisses.
     */
    public void setOnRemindDialogListener(OnRemindDialogListener onRemindDialogListener) {
        mOnRemindDialogListener = onRemindDialogListener;
    }

}
