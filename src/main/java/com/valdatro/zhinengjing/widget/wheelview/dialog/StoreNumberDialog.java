/*
 * Shows five fixed store-count ranges on a one-item wheel inside a dialog, and passes the chosen
 * range to a listener when Sure is tapped. onCreate builds the wheel and then wires its events. A
 * range passed to setData before the dialog is created becomes the starting item, and an unknown
 * range falls back to the first one. The wheel's change listener keeps selectStoreNumber and
 * currentStoreNumber in step with the wheel and restyles the item texts. Cancel and the outer view
 * dismiss without reporting, and taps on the inner panel are ignored.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.valdatro.zhinengjing.widget.wheelview.listener.OnWheelChangedListener;
import com.valdatro.zhinengjing.widget.wheelview.listener.OnWheelScrollListener;
import com.valdatro.zhinengjing.widget.wheelview.view.WheelView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class StoreNumberDialog extends BaseDialog implements View.OnClickListener {
    public static final int DIALOG_MODE_BOTTOM = 1;
    public LinearLayout mContainer;
    public WheelView mStoreNumber;
    public TextView mBtnSure;
    public TextView mBtnCancel;
    public View mDialog;
    public View mDialogChild;
    /**
     * Becomes true after any setData call, but it is read only in initEvent. A later setData
     * changes the reported value without moving the wheel.
     */
    public boolean isSetData = false;
    public String selectStoreNumber;
    /**
     * Starts at the first range, so a dialog shown without setData opens on "1-3家".
     */
    public String currentStoreNumber = getStoreNumber();
    public ArrayList<String> array_storeNumbers = new ArrayList<String>();
    /**
     * These are sizes in sp, since TextView.setTextSize(float) defaults to that unit. They go both
     * to the adapter and to setTextViewSize.
     */
    public int maxTextSize = 20;
    public int minTextSize = 16;
    public Context context;
    private OnStoreNumberDialogListener onStoreNumberDialogListener;
    private StoreNumberTextAdapter mStoreNumberAdapter;

    public StoreNumberDialog(Context context) {
        // The same layout is loaded again by setDialogMode.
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
        // A weight of 1 lets the wheel take the container's free width.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.FILL_PARENT, 1f);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mStoreNumber = new WheelView(context);
        mStoreNumber.setLayoutParams(lp);
        mContainer.addView(mStoreNumber);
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
        // setData called before the dialog is first shown keeps the caller's choice; otherwise the
        // default range is applied here.
        if (!isSetData) {
            // This passes the default range, so isSetData also becomes true here.
            setData(getStoreNumber());
        }

        // This must run before indexOfStoreNumber, which searches this list. It appends, so a
        // second call would duplicate all five ranges.
        initStoreNumber();
        mStoreNumberAdapter = new StoreNumberTextAdapter(context,
                array_storeNumbers, indexOfStoreNumber(currentStoreNumber),
                maxTextSize, minTextSize);
        // Only the selected range is on screen at a time.
        mStoreNumber.setVisibleItems(1);
        mStoreNumber.setViewAdapter(mStoreNumberAdapter);
        mStoreNumber.setCurrentItem(indexOfStoreNumber(currentStoreNumber));
        // An unknown preset shows the first range, and that is what Sure reports.
        selectStoreNumber = array_storeNumbers.get(mStoreNumber.getCurrentItem());


        mStoreNumber.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mStoreNumberAdapter
                        .getItemText(wheel.getCurrentItem());
                selectStoreNumber = currentText;
                setTextViewSize(currentText, mStoreNumberAdapter);
                currentStoreNumber = currentText;
                // The returned index is discarded.
                indexOfStoreNumber(currentStoreNumber);
            }
        });

        mStoreNumber.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mStoreNumberAdapter
                        .getItemText(wheel.getCurrentItem());
                // This applies the same large and small styling as onChanged, run again once the
                // wheel stops.
                setTextViewSize(currentText, mStoreNumberAdapter);
            }
        });
    }


    public void initStoreNumber() {
        array_storeNumbers.add("1-3家");
        array_storeNumbers.add("4-6家");
        array_storeNumbers.add("7-10家");
        array_storeNumbers.add("11-15家");
        array_storeNumbers.add("16家及以上");
    }

    /**
     * 设置选中的门店数量
     * @param storeNumber
     */
    public void setData(String storeNumber) {
        this.selectStoreNumber=storeNumber;
        isSetData = true;
        this.currentStoreNumber = storeNumber;
    }

    public String getStoreNumber() {
        return "1-3家";
    }

    /**
     * This is a linear search by equals. For example, "7-10家" gives 2, while null or any text not
     * in the list gives 0.
     */
    private int indexOfStoreNumber(String storeNumber) {
        for (int i = 0; i < array_storeNumbers.size(); i++) {
            if (array_storeNumbers.get(i).equals(storeNumber)) {
                return i;
            }
        }
        return 0;

    }

    /**
     * 选中项用大字号显示，其余项用小字号
     * @param currentItemText
     * @param adapter
     */
    public void setTextViewSize(String currentItemText,
                                StoreNumberTextAdapter adapter) {
        // Only the views the adapter has handed out are restyled. Matching is by text, so
        // duplicate entries would all get the large size.
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentText = textView.getText().toString();
            if (currentItemText.equals(currentText)) {
                textView.setTextSize(maxTextSize);
                textView.setTextColor(Color.BLACK);
            } else {
                textView.setTextSize(minTextSize);
                textView.setTextColor(Color.BLACK);
            }
        }
    }


    // 设置对话框样式
    public void setDialogMode(int dialogMode) {
        // Any other mode leaves the layout, animation and gravity unchanged.
        if (dialogMode == DIALOG_MODE_BOTTOM) {
            resetContent(R.layout.x_wheel_dialog_picker_center);
            setAnimation(R.style.AnimationBottomDialog);
            setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSure) {
            // The listener is optional. selectStoreNumber holds the wheel's item, or the setData
            // value if setData was called after creation.
            if (onStoreNumberDialogListener != null) {
                onStoreNumberDialogListener.onClick(selectStoreNumber);
            }
        } else if (v == mBtnCancel) {
        } else if (v == mDialogChild) {
            // Returning here skips dismiss, so taps inside the panel keep the dialog open.
            return;
        }
        dismiss();
    }

    @Override
    protected int dialogWidth() {
        // 获取屏幕宽度
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(metric);
        // The dialog spans the full screen width in pixels.
        return metric.widthPixels;
    }

    public void setOnStoreNumberDialogListener(
            OnStoreNumberDialogListener onStoreNumberDialogListener) {
        this.onStoreNumberDialogListener = onStoreNumberDialogListener;
    }

    public interface OnStoreNumberDialogListener {
        void onClick(String storeNumber);
    }


    private class StoreNumberTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        /**
         * The adapter keeps the dialog's own list object, so entries added to array_storeNumbers
         * show up in the wheel.
         */
        protected StoreNumberTextAdapter(Context context,
                                         ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.x_wheel_item_text, 0,
                    currentItem, maxsize, minsize);
            this.list = list;
            // Each item's text is written into the view with id tempValue inside the item layout.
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
            // String concatenation turns a null entry into "null" rather than throwing.
            return "" + list.get(index);
        }
    }
}
