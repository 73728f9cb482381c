package com.valdatro.zhinengjing.view.measure;

import android.content.Intent;
import android.text.TextUtils;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.eventbus.CloseActivityBus;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.view.fragment.MeasuringFragment;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测量中。MainActivity 在第一个实时体重时打开，体重归零时关闭；收到最终数据后打开测量结果。
 */
public class MeasuringActivity extends BaseActivity {

    /**
     * The mDatas keys in the order of the scale's item types 1 to 15.
     */
    private static final String[] KEYS = {"weight", "bmi", "bodyFat", "subFat", "visFat", "water", "muscle",
            "bone", "bmr", "bodyShape", "protein", "lbm", "muscleMass", "bodyAge", "score"};

    private MeasuringFragment measuringFragment;

    @Override
    protected int initContentView() {
        return R.layout.activity_measuring;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.color_status_bar);
        measuringFragment = new MeasuringFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.measuring_container, measuringFragment).commit();
    }

    /**
     * The final reading, after the body-fat correction, posted by MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CloseActivityBus event) {
        QNScaleData qnScaleData = event.qnScaleData;
        // The parcel of QNScaleData carries no items, so the values travel in mDatas. An item the
        // scale did not report is sent empty.
        HashMap<String, String> mDatas = new HashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            QNScaleItemData item = qnScaleData.getItem(i + 1);
            if (item == null) {
                mDatas.put(KEYS[i], "");
            } else if (item.getValueType() == 1) {
                mDatas.put(KEYS[i], String.valueOf(Math.round(item.getValue())));
            } else {
                mDatas.put(KEYS[i], String.valueOf(item.getValue()));
            }
        }
        // A weight that moved from the member's last weight by more than the measuring error
        // (SAVE_MEASURE_WEIGHT) opens the analysis of the change; otherwise the result opens.
        Class<?> target = MeasureResultActivity.class;
        String lastWeight = SharedPrefUtils.getInstance().getStringValue("weight", "");
        String errorWeight = SharedPrefUtils.getInstance().getStringValue("SAVE_MEASURE_WEIGHT", "");
        if (!TextUtils.isEmpty(lastWeight) && !TextUtils.isEmpty(errorWeight) && !TextUtils.isEmpty(mDatas.get("weight"))
                && Math.abs(Double.valueOf(mDatas.get("weight")) - Double.valueOf(lastWeight)) > Double.valueOf(errorWeight)) {
            target = MeasureAnalysisActivity.class;
        }
        startActivity(new Intent(this, target).putExtra("qnScaleData", qnScaleData).putExtra("mDatas", mDatas));
        finish();
    }
}
