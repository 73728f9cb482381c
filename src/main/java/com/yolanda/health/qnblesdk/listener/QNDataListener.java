/*
 * Per-scale measurement callbacks: the live weight while it is still changing, a finished
 * measurement as QNScaleData, stored records handed over together as one list, and an integer
 * electric reading.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;

import java.util.List;

/**
 * 测量数据的监听
 */
public interface QNDataListener {

    /**
     * 实时（不稳定）体重，kg
     */
    void onGetUnsteadyWeight(QNBleDevice device, double weight);

    void onGetScaleData(QNBleDevice device, QNScaleData data);

    void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList);

    void onGetElectric(QNBleDevice device, int electric);
}
