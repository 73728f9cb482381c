/*
 * Shows one cyclic wheel of 34 fixed region names in a dialog and hands the chosen name to a
 * listener when Sure is tapped. onCreate calls initView to build the wheel and find the buttons,
 * then initEvent picks the starting name (a setData value or the default), fills the list, builds
 * the adapter and moves the wheel to that name's index. selectBirthPlace holds the chosen name:
 * the opening item, each wheel change and setData all write it, and onClick passes it to
 * OnBirthPlaceDialogListener. Wheel changes and scroll stops restyle the visible rows so only the
 * one that matches the selection is large.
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

public class SelectBirthPlaceDialog extends BaseDialog implements View.OnClickListener {
    public WheelView mBirthPlace;
    /**
     * Set by setData; if it is still false when the dialog is created, initEvent applies the
     * default from getBirthPlace.
     */
    public boolean isSetData = false;
    /**
     * Name the wheel opens on; it gets the getBirthPlace default as the fields are set up, so it
     * is non-null until setData supplies another value.
     */
    public String currentBirthPlace = getBirthPlace();
    /**
     * Only initData fills this list, and only initEvent calls initData; each call appends, so one
     * onCreate leaves the 34 entries in it once.
     */
    public ArrayList<String> array_birth = new ArrayList<>();

    public LinearLayout mContainer;
    public View mDialog;
    public View mDialogChild;
    public TextView mBtnSure;
    public TextView mBtnCancel;
    /**
     * 底部显示模式
     */
    public final static int DIALOG_MODE_BOTTOM = 1;
    /**
     * Both sizes go to the adapter and are reused by setTextViewSize; TextView.setTextSize reads
     * them as scaled pixels.
     */
    public int maxTextSize = 24; // 中间选中项字体大小
    public int minTextSize = 18; // 两边项字体大小
    public Context context;

    public SelectBirthPlaceDialog(Context context) {
        // BaseDialog gets the layout here; every view initView looks up comes from it.
        super(context, R.layout.x_wheel_dialog_picker_center);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initEvent attaches listeners to the wheel and views it
        // creates.
        initView();
        initEvent();
    }

    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.ly_dialog_picker);
        // Weight 1 and full height in the container; the gravity below centres the wheel
        // vertically.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        mBirthPlace = new WheelView(context);
        mBirthPlace.setLayoutParams(params);
        mContainer.addView(mBirthPlace);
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
        // With no earlier setData call the default becomes the selection; a setData call made
        // before creation keeps its value instead.
        if (!isSetData)
            setData(getBirthPlace());

        // The list must be filled before indexOfBirthPlace looks up the starting index. On an empty
        // list that lookup returns 0.
        initData();

        // The same starting index goes to the adapter and to the wheel below; a name missing from
        // the list maps to 0.
        mAdapter = new BirthPlaceTextAdapter(context, array_birth, indexOfBirthPlace(currentBirthPlace), maxTextSize,
                minTextSize);
        // One row shows at a time, and the wheel wraps from the last entry back to the first.
        mBirthPlace.setVisibleItems(1);
        mBirthPlace.setCyclic(true);
        mBirthPlace.setViewAdapter(mAdapter);
        mBirthPlace.setCurrentItem(indexOfBirthPlace(currentBirthPlace));
        // Reads back the name the wheel really shows, which replaces what setData stored; e.g.
        // setData("Unknown") finds no match, the wheel opens at 0 and the selection becomes 浙江省.
        selectBirthPlace = array_birth.get(mBirthPlace.getCurrentItem());
        mBirthPlace.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The name comes from the wheel's current item, not from newValue.
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                // Wheel changes, setData and the opening item update the value handed to the
                // listener on Sure.
                selectBirthPlace = currentText;
                setTextViewSize(currentText, mAdapter);
                currentBirthPlace = currentText;
                indexOfBirthPlace(currentBirthPlace);
            }
        });
        mBirthPlace.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // Restyles once scrolling stops, so the rows at rest match the final item.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter);
            }
        });
    }

    /**
     * Order matters: a name's wheel index is its position here, and the entry at 0 is the fallback
     * for unknown names.
     */
    public void initData() {
        array_birth.add("浙江省");
        array_birth.add("安徽省");
        array_birth.add("北京市");
        array_birth.add("重庆市");
        array_birth.add("福建省");
        array_birth.add("甘肃省");
        array_birth.add("广东省");
        array_birth.add("广西壮族自治区");
        array_birth.add("贵州省");
        array_birth.add("海南省");
        array_birth.add("河北省");
        array_birth.add("河南省");
        array_birth.add("黑龙江省");
        array_birth.add("湖北省");
        array_birth.add("湖南省");
        array_birth.add("吉林省");
        array_birth.add("江苏省");
        array_birth.add("江西省");
        array_birth.add("辽宁省");
        array_birth.add("内蒙古自治区");
        array_birth.add("宁夏回族自治区");
        array_birth.add("青海省");
        array_birth.add("山东省");
        array_birth.add("上海市");
        array_birth.add("山西省");
        array_birth.add("陕西省");
        array_birth.add("四川省");
        array_birth.add("天津市");
        array_birth.add("西藏自治区");
        array_birth.add("新疆维吾尔自治区");
        array_birth.add("云南省");
        array_birth.add("香港特别行政区");
        array_birth.add("澳门特别行政区");
        array_birth.add("海外");
    }

    /**
     * Call this before the dialog is created if the wheel should open on this name; after creation
     * it only changes the value reported on Sure, because initEvent has already positioned the
     * wheel.
     */
    public void setData(String birthPlace) {
        selectBirthPlace = birthPlace;
        isSetData = true;
        currentBirthPlace = birthPlace;
    }

    /**
     * Default name; it is also entry 0, so the default and any unmatched name both open at index
     * 0.
     */
    public String getBirthPlace() {
        return "浙江省";
    }

    // Index of the given place in the list, or 0 if it is absent
    private int indexOfBirthPlace(String birthPlace) {
        // index equals i on every pass, so a miss ends with array_birth.size(), 34 for the
        // full list. "海外" gives 33. birthPlace must not be null.
        int index = 0;
        for (int i = 0; i < array_birth.size(); i++) {
            if (birthPlace.equals(array_birth.get(i))) {
                return i;
            }
            index++;
        }
        return index < array_birth.size() ? index : 0;
    }

    private BirthPlaceTextAdapter mAdapter;

    /**
     * Serves entries to the wheel by index; it keeps the list object passed in, so getItemsCount
     * follows that list's size.
     */
    private class BirthPlaceTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected BirthPlaceTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                        int maxsize, int minsize) {
            super(context, R.layout.x_wheel_item_text, 0, currentItem, maxsize, minsize);
            this.list = list;
            // Names the TextView in each item layout that receives the entry text.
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
            // Appending an empty string turns the stored entry into the CharSequence the base
            // adapter expects.
            return list.get(index) + "";
        }

    }

    /**
     * Views whose text equals the selection get the large gray3 style; all others get the small
     * black style. Matching is by text, so duplicate entries would all be highlighted. Every view
     * from getTextViews is cast to TextView.
     */
    public void setTextViewSize(String currentItemText, BirthPlaceTextAdapter adapter) {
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
            // Only this mode has an effect: it reloads the same layout, sets the bottom animation
            // and pins the dialog to the bottom edge; any other value is ignored.
            case DIALOG_MODE_BOTTOM:
                resetContent(R.layout.x_wheel_dialog_picker_center);
                setAnimation(R.style.AnimationBottomDialog);
                setGravity(Gravity.BOTTOM);
                break;

            default:
                break;
        }
    }

    public String selectBirthPlace;

    @Override
    public void onClick(View v) {
        // Sure reports selectBirthPlace only when a listener is set, and closes the dialog either
        // way.
        if (v == mBtnSure) {
            if (mOnBirthPlaceDialogListener != null)
                mOnBirthPlaceDialogListener.onSelect(selectBirthPlace);
            dismiss();
        } else if (v == mBtnCancel) {
            dismiss();
        } else if (v == mDialogChild) {

        } else {
            // Taps on the outer container land here and close the dialog; taps on the inner panel
            // hit the empty branch above and leave it open.
            dismiss();
        }
    }

    @Override
    protected int dialogWidth() {
        // Fills the metrics from the default display so the dialog spans the full screen width in
        // pixels; the cast needs mContext to be an Activity.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    private OnBirthPlaceDialogListener mOnBirthPlaceDialogListener;

    /**
     * Replaces any earlier listener; with null, Sure only closes the dialog.
     */
    public void setOnBirthPlaceDialogListener(OnBirthPlaceDialogListener onBirthPlaceDialogListener) {
        this.mOnBirthPlaceDialogListener = onBirthPlaceDialogListener;
    }

    /**
     * Receives selectBirthPlace when Sure is tapped.
     */
    public interface OnBirthPlaceDialogListener {
        void onSelect(String birthPlace);
    }

}
