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
    public WheelView mCarBrand;
    public TextView mBtnSure;
    public TextView mBtnCancel;
    public View mDialog;
    public View mDialogChild;
    public LinearLayout mContainer;
    public String selectCarBrand;
    public boolean isSetData = false;
    /**
     * Field initializers run before the constructor body, so this calls getCarBrand() before
     * context is set; it only returns a constant.
     */
    public String currentCarBrand = getCarBrand();
    public ArrayList<String> array_car = new ArrayList<String>();
    public int maxTextSize = 24;
    public int minTextSize = 18;
    private CarBrandTextAdapter mAdapter;

    public NoticeRemindSelectDialog(Context context) {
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
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mCarBrand = new WheelView(context);
        mCarBrand.setLayoutParams(lp);
        mContainer.addView(mCarBrand);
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
            setData(getCarBrand());
        }
        // Must run before indexOfCarBrand below, because the index lookup searches array_car.
        initData();
        mAdapter = new CarBrandTextAdapter(context, array_car, indexOfCarBrand(currentCarBrand), maxTextSize, minTextSize);
        // Only the selected entry is laid out as visible.
        mCarBrand.setVisibleItems(1);
        mCarBrand.setCyclic(false); //不循环
        mCarBrand.setViewAdapter(mAdapter);
        mCarBrand.setCurrentItem(indexOfCarBrand(currentCarBrand));
        selectCarBrand = array_car.get(mCarBrand.getCurrentItem());

        mCarBrand.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's current item instead of newValue. selectCarBrand is what the
                // confirm button reports.
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                selectCarBrand = currentText;
                setTextViewSize(currentText, mAdapter);
                currentCarBrand = currentText;
                indexOfCarBrand(currentCarBrand);
            }
        });
        mCarBrand.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // Restyles the views again once scrolling stops, so the settled item is the one
            // highlighted.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter);
            }
        });
    }

    private class CarBrandTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected CarBrandTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.x_wheel_item_text, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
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

    public void initData() {
        array_car.add("时间发生时");
        array_car.add("5分钟");
        array_car.add("10分钟");
        array_car.add("30分钟");
        array_car.add("1小时");
        array_car.add("2小时");
        array_car.add("1天前");
        array_car.add("2天前");
        array_car.add("1周前");
    }

    public void setData(String carBrand) {
        this.selectCarBrand = carBrand;
        this.isSetData = true;
        this.currentCarBrand = carBrand;
    }

    public String getCarBrand() {
        return "时间发生时";
    }

    /**
     * Returns the index of the first entry equal to carBrand, or 0, the first entry, when none
     * matches. A null carBrand throws NullPointerException.
     */
    private int indexOfCarBrand(String carBrand) {
        int i, count = 0;
        for (i = 0; i < array_car.size(); i++) {
            if (carBrand.equals(array_car.get(i))) {
                break;
            } else {
                count++;
            }
        }
        return count < array_car.size() ? count : 0;
    }

    /**
     * 设置文字的大小
     *
     * @param curriteItemText 当前选中项的文字
     * @param adapter 滚轮适配器
     */
    public void setTextViewSize(String curriteItemText, CarBrandTextAdapter adapter) {
        // Views are matched by their text, so every view showing the selected label gets the large
        // gray style. All other views get the small black style.
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();

        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            currentText = textView.getText().toString();
            if (curriteItemText.equals(currentText)) {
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
        switch (dialogMode) {
            case DIALOG_MODE_BOTTOM:
                // Only DIALOG_MODE_BOTTOM is handled; any other mode leaves the dialog unchanged.
                resetContent(R.layout.x_wheel_dialog_picker_center);
                setAnimation(R.style.AnimationBottomDialog);
                setGravity(Gravity.BOTTOM);
                break;
            default:
                break;
        }
    }

    public interface OnCarBrandDialogListener {
        void onClick(String info);
    }

    private OnCarBrandDialogListener mOnCarBrandDialogListener;

    @Override
    public void onClick(View v) {
        // The listener is optional. The dialog closes whether or not one is set.
        if (v == mBtnSure) {
            if (mOnCarBrandDialogListener != null) {
                mOnCarBrandDialogListener.onClick(selectCarBrand);
            }
            dismiss();
        } else if (v == mBtnCancel) {
            dismiss();
        } else if (v == mDialogChild) {
            // 阻断事件传播
            return;
        } else {
            // The remaining source is the backdrop mDialog, so clicking outside the panel closes
            // the dialog.
            dismiss();
        }
    }

    @Override
    protected int dialogWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    public void setOnCarBrandDialogListener(OnCarBrandDialogListener onCarBrandDialogListener) {
        mOnCarBrandDialogListener = onCarBrandDialogListener;
    }

}
