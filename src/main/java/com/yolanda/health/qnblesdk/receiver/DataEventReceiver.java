/*
 * Turns scale data broadcasts into QNDataListener callbacks for one bound device and user, both
 * given to the constructor and replaceable through the setters. Every broadcast is dropped while
 * either one is null. Real-time measurements go out only when they come with data and with the
 * bound device's MAC. Stored records are converted one by one into a list, while live weight and
 * battery values are passed on directly.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.List;

public class DataEventReceiver extends BroadcastReceiver {
    private QNBleDevice mCurDevice;
    private QNUser mCurUser;
    private QNDataListener mDataListener;
    private static final String TAG = "DataEventReceiver";

    public DataEventReceiver(@NonNull QNBleDevice qnBleDevice, @NonNull QNUser qnUser,
                             QNDataListener dataListener) {
        this.mCurDevice = qnBleDevice;
        this.mCurUser = qnUser;
        this.mDataListener = dataListener;
    }

    public void setCurDevice(QNBleDevice mCurDevice) {
        this.mCurDevice = mCurDevice;
    }

    public void setCurUser(QNUser mCurUser) {
        this.mCurUser = mCurUser;
    }  

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        if(mCurDevice == null){
            QNLogUtils.logAndWrite(TAG,"当前绑定的设备为null");
            return;
        }
        if(mCurUser == null){
            QNLogUtils.logAndWrite(TAG,"当前绑定的用户为null");
            return;
        }

        switch (intent.getAction()) {
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                // A missing bean gives null data, and the broadcast is then skipped like one
                // without a MAC.
                ScaleMeasuredBean measuredBean = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                String devMac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                BleScaleData scaleData = measuredBean == null ? null : measuredBean.getData();
                // A broadcast missing its data or its MAC is dropped without a log, unlike a MAC
                // mismatch.
                if (scaleData != null && devMac != null) {
                    //能获取到数据，也需要看设备的MAC地址是否是当前数据连接设备
                    if(!mCurDevice.getMac().equals(devMac)){
                        QNLogUtils.logAndWrite(TAG,"获取数据的当前设备和传递绑定的设备不同:"+devMac+";mCurDevice:"+mCurDevice.getMac());
                        return;
                    }
                    // convertData returns the result, and that returned object, not the empty one
                    // built first, is passed to the listener.
                    QNScaleData qnScaleData = new QNScaleData();
                    qnScaleData = qnScaleData.convertData(mCurDevice, scaleData, mCurUser);
                    if (mDataListener != null)
                        mDataListener.onGetScaleData(mCurDevice, qnScaleData);
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":

                List<ScaleMeasuredBean> measuredList = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                // A null or empty list gives no callback, but a list whose entries all lack data
                // still sends an empty list; for example, 3 beans with one null data produce 2
                // records.
                if (measuredList != null && !measuredList.isEmpty()) {
                    List<QNScaleStoreData> storeDataList = new ArrayList<>();
                    for (ScaleMeasuredBean storeMeasuredBean : measuredList) {
                        if (storeMeasuredBean != null  && storeMeasuredBean.getData() != null) {
                            QNScaleStoreData storeScaleData = new QNScaleStoreData();
                            storeScaleData = storeScaleData.getStoreData(storeMeasuredBean.getData(), mCurDevice);
                            storeDataList.add(storeScaleData);
                        }
                    }
                    if (mDataListener != null) {
                        mDataListener.onGetStoredScale(mCurDevice, storeDataList);
                    }
                }
                break;

            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                // A missing extra reads as 0, and that 0 is still passed to the listener.
                double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                if (mDataListener != null) {
                    mDataListener.onGetUnsteadyWeight(mCurDevice, weight);
                }
                break;

            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                int electric = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);

                // A battery value of 0, including a missing extra, is never reported.
                if (electric != 0 && mDataListener != null) {
                    mDataListener.onGetElectric(mCurDevice,electric);
                }
                break;
        }

    }
}
