/*
 * Receives decoded output: stored record batches, single measurements, state-code changes and
 * real-time weights.
 */
package com.dravanex.scale.listener;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

public interface ScaleCallback {

    void onGetStoreData(List<ScaleMeasuredBean> list);

    void onGetData(ScaleMeasuredBean bean);

    void onMeasureStateChange(int state);

    void onGetRealTimeWeight(double weight, double lbWeight);
}
