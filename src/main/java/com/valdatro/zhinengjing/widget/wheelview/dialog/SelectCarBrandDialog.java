/*
 * Lets the user pick one of 21 fixed car brand names, including a final no-vehicle entry, on a
 * single cyclic wheel, and returns it through OnCarBrandDialogListener on Sure. After BaseDialog
 * sets the layout, onCreate runs initView, which adds the wheel to the container and finds the
 * buttons, then initEvent, which fixes the starting brand, fills array_car, attaches the adapter
 * and opens the wheel on that brand's index. Wheel changes copy the shown brand into
 * selectCarBrand and currentCarBrand and enlarge the matching row. onClick closes the dialog for
 * Sure, Cancel or an outside tap.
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

public class SelectCarBrandDialog extends BaseDialog implements View.OnClickListener {
    /**
     * True once setData runs; initEvent then keeps that brand instead of the getCarBrand default.
     */
    public boolean isSetData = false;
    /**
     * Starts as the default and is replaced by setData or by each wheel change.
     */
    public String currentCarBrand = getCarBrand();
    /**
     * Appended to by initData during initEvent; after one onCreate it holds the 21 brands once.
     */
    public ArrayList<String> array_car = new ArrayList<>();
    public WheelView mCarBrand;
    public LinearLayout mContainer;
    public View mDialog;
    public View mDialogChild;
    public TextView mBtnSure;
    public TextView mBtnCancel;
    /**
     * Handed to the adapter and to setTextViewSize; TextView.setTextSize treats them as scaled
     * pixels.
     */
    public int maxTextSize = 24; // 中间选中项字体大小
    public int minTextSize = 18; // 两边项字体大小
    public Context context;
    /**
     * 底部显示模式
     */
    public final static int DIALOG_MODE_BOTTOM = 1;

    public SelectCarBrandDialog(Context context) {
        super(context, R.layout.x_wheel_dialog_picker_center);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order is required: initEvent uses the wheel and buttons that initView creates.
        initView();
        initEvent();
    }

    private void initEvent() {
        mDialog.setOnClickListener(this);
        mDialogChild.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // setData before creation sets the opening brand; otherwise the default is applied here.
        if (!isSetData)
            setData(getCarBrand());
        initData();

        // A brand not found in array_car maps to index 0, so the wheel opens on 奥迪.
        mAdapter = new CarBrandTextAdapter(context, array_car, indexOfCarBrand(currentCarBrand), maxTextSize, minTextSize);
        // One visible row, and scrolling past the last brand wraps to the first.
        mCarBrand.setVisibleItems(1);
        mCarBrand.setCyclic(true);
        mCarBrand.setViewAdapter(mAdapter);
        mCarBrand.setCurrentItem(indexOfCarBrand(currentCarBrand));
        // Takes the brand at the wheel's actual position, so an unmatched setData value is
        // replaced by 奥迪 here.
        selectCarBrand = array_car.get(mCarBrand.getCurrentItem());
        mCarBrand.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the brand from the wheel's current item, not from newValue.
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                // Wheel changes, setData and the opening item update the value passed to the
                // listener on Sure.
                selectCarBrand = currentText;
                setTextViewSize(currentText, mAdapter);
                currentCarBrand = currentText;
                indexOfCarBrand(currentCarBrand);
            }
        });
        mCarBrand.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // Applies the styling again once the wheel comes to rest.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter);
            }
        });
    }

    /**
     * A brand's list position is its wheel index; entry 0 is both the default and the fallback.
     */
    public void initData() {
        array_car.add("奥迪");
        array_car.add("奔驰");
        array_car.add("别克");
        array_car.add("宝马");
        array_car.add("保时捷");
        array_car.add("本田");
        array_car.add("奔腾");
        array_car.add("比亚迪");
        array_car.add("标志");
        array_car.add("长安");
        array_car.add("大众");
        array_car.add("丰田");
        array_car.add("福特");
        array_car.add("jeep");
        array_car.add("吉利");
        array_car.add("雷克萨斯");
        array_car.add("马自达");
        array_car.add("日产");
        array_car.add("现代");
        array_car.add("英菲尼迪");
        array_car.add("无车辆");
    }

    /**
     * Moves the opening brand only if called before onCreate; later it changes just the value
     * reported on Sure.
     */
    public void setData(String carBrand) {
        selectCarBrand = carBrand;
        isSetData = true;
        currentCarBrand = carBrand;
    }

    /**
     * Returns the first list entry, so the default opens at index 0.
     */
    public String getCarBrand() {
        return "奥迪";
    }

    // Index of the given brand in the list, or 0 if it is absent
    private int indexOfCarBrand(String carBrand) {
        // index tracks i, so a miss ends with array_car.size(), 21 here, and gives 0. "无车辆" gives 20.
        // carBrand must not be null.
        int index = 0;
        for (int i = 0; i < array_car.size(); i++) {
            if (carBrand.equals(array_car.get(i))) {
                return i;
            }
            index++;
        }
        return index < array_car.size() ? index : 0;
    }

    private CarBrandTextAdapter mAdapter;

    /**
     * Supplies brand text by index; the count is the size of the list object passed in.
     */
    private class CarBrandTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected CarBrandTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                      int maxsize, int minsize) {
            super(context, R.layout.x_wheel_item_text, 0, currentItem, maxsize, minsize);
            this.list = list;
            // Sets the TextView in the item layout that shows each brand.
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
            // The empty-string append yields the CharSequence the base adapter works with.
            return list.get(index) + "";
        }

    }

    /**
     * Text equal to the selection gets the large gray3 style; all other text gets the small black
     * style. Every view from getTextViews is cast to TextView.
     */
    public void setTextViewSize(String currentItemText, CarBrandTextAdapter adapter) {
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

    public void setDialogMode(int dialogMode) {
        switch (dialogMode) {
            // Only bottom mode changes anything: same layout, bottom animation and bottom gravity;
            // other values do nothing.
            case DIALOG_MODE_BOTTOM:
                resetContent(R.layout.x_wheel_dialog_picker_center);
                setAnimation(R.style.AnimationBottomDialog);
                setGravity(Gravity.BOTTOM);
                break;

            default:
                break;
        }
    }

    public String selectCarBrand;

    @Override
    public void onClick(View v) {
        // Passes selectCarBrand only when a listener is set; the dialog closes in both cases.
        if (v == mBtnSure) {
            if (mOnCarBrandDialogListener != null)
                mOnCarBrandDialogListener.onClick(selectCarBrand);
            dismiss();
        } else if (v == mBtnCancel) {
            dismiss();
        } else if (v == mDialogChild) {

        } else {
            // Any other clicked view, in practice the outer container, closes the dialog, while
            // the inner panel's branch above keeps it open.
            dismiss();
        }
    }

    @Override
    protected int dialogWidth() {
        // Reads the default display's size so the dialog takes the whole screen width; mContext
        // must be an Activity.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    private OnCarBrandDialogListener mOnCarBrandDialogListener;

    /**
     * Replaces any previous listener; null leaves Sure just closing the dialog.
     */
    public void setOnCarBrandDialogListener(OnCarBrandDialogListener onCarBrandDialogListener) {
        this.mOnCarBrandDialogListener = onCarBrandDialogListener;
    }

    /**
     * Builds the wheel in code with the constructor context and adds it to the picker container
     * before the buttons are looked up.
     */
    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.ly_dialog_picker);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Full height with weight 1, centred vertically in the container.
        params.gravity = Gravity.CENTER_VERTICAL;
        mCarBrand = new WheelView(context);
        mCarBrand.setLayoutParams(params);
        mContainer.addView(mCarBrand);
        mDialog = findViewById(R.id.ly_dialog);
        mDialogChild = findViewById(R.id.ly_dialog_child);
        mBtnSure = (TextView) findViewById(R.id.btn_dialog_sure);
        mBtnCancel = (TextView) findViewById(R.id.btn_dialog_cancel);
    }

    /**
     * Its onClick takes the brand string and is separate from View.OnClickListener.onClick, which
     * the dialog itself implements.
     */
    public interface OnCarBrandDialogListener {
        void onClick(String carBrand);
    }

}
