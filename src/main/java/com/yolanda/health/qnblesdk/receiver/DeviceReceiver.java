/*
 * Tracks one scan session from broadcasts and reports discovered scales to a discovery listener,
 * filtered by the QNConfig read once in the constructor. A start broadcast with the matching scan
 * id turns scanning on, clears the device cache and schedules an automatic stop on the given
 * handler. Stop and failure broadcasts turn scanning off, clear the cache and cancel that timer.
 * Device broadcasts count only while scanning, and the cache, keyed by MAC, decides whether a
 * repeat sighting is reported.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.QNConfigManager;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleDeviceManager;
import com.yolanda.health.qnblesdk.out.QNConfig;

import java.util.ArrayList;
import java.util.List;

public class DeviceReceiver extends BroadcastReceiver {

    /**
     * Changed only by the start, stop and failure broadcasts; the stopScan method leaves it alone.
     */
    private boolean isScanning;
    private QNBleDeviceDiscoveryListener mDeviceListener;
    /**
     * Devices seen in the current session, at most one per MAC, cleared whenever a session starts,
     * stops or fails.
     */
    private List<QNBleDevice> mDevices = new ArrayList<>();

    private QNConfig mQNConfig;
    private Handler mHandler;
    private Context mContext;
    private static final String TAG = "DeviceReceiver";

    public DeviceReceiver(@NonNull QNBleDeviceDiscoveryListener qnBleDeviceDiscoveryListener, @NonNull Handler handler, @NonNull Context context) {
        this.mDeviceListener = qnBleDeviceDiscoveryListener;
        this.mHandler = handler;
        this.mContext = context;
        this.mQNConfig = QNConfigManager.getInstance().getQNConfig();
    }

    public boolean isScanning(){
        return isScanning;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {
            case "action_device_appear":
                if (!isScanning)
                    break;

                ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                if (scanResult == null){
                    QNLogUtils.logAndWrite(TAG,"mDeviceReceiver--scanResult==null");
                    break;
                }

                // A fresh device is needed to test the scan result; if it matches, getBleDevice's
                // returned device replaces it.
                QNBleDevice bleDevice = QNBleDeviceManager.getInstance().createDevice();
                if (ScaleBleUtils.isQNScale(scanResult) && bleDevice.isMatchScale(scanResult)) {
                    bleDevice = bleDevice.getBleDevice(scanResult);
                    // -1 means this MAC has not been cached in this session.
                    int index = indexOf(bleDevice);
                    if (mQNConfig == null){
                        QNLogUtils.logAndWrite(TAG,"mDeviceReceiver--mQNConfig==null");
                        break;
                    }

                    // With duplicates allowed, every sighting is reported and overwrites the
                    // cached entry; otherwise only the first sighting of a MAC is. With the
                    // screen-on filter, a screen-off sighting is neither cached nor reported, so a
                    // later screen-on sighting of the same MAC still counts as new.
                    if (mQNConfig.isAllowDuplicates()) {
                        if (mQNConfig.isOnlyScreenOn()) {
                            if (bleDevice.isScreenOn()) {
                                cacheDev(bleDevice, index);
                                mDeviceListener.onDeviceDiscover(bleDevice);
                            }
                        } else {
                            cacheDev(bleDevice, index);
                            mDeviceListener.onDeviceDiscover(bleDevice);
                        }

                    } else {
                        if (index == -1) {
                            if (mQNConfig.isOnlyScreenOn()) {
                                if (bleDevice.isScreenOn()) {
                                    cacheDev(bleDevice, index);
                                    mDeviceListener.onDeviceDiscover(bleDevice);
                                }
                            } else {
                                cacheDev(bleDevice, index);
                                mDeviceListener.onDeviceDiscover(bleDevice);
                            }
                        }
                    }

                }
                break;
            case "action_start_scan":
                String code = intent.getStringExtra("extra_scan_id");
                // Broadcasts carrying another scan id or none are ignored, so other scan sessions
                // cannot change this state.
                if (code != null && code.equals(QNBleApi.SCAN_ID)) {
                    isScanning = true;
                    mDevices.clear();
                    mDeviceListener.onStartScan();
                    // 开启handler停止
                    mHandler.removeCallbacks(stopAction);
                    int duration = mQNConfig.getScanOutTime();
                    // 0 means no automatic stop, and any other value below 3000, negatives
                    // included, is raised to 3000 ms; for example, 1500 becomes 3000 while 10000
                    // stays.
                    if (duration != 0 && duration < 3000) {
                        duration = 3000;
                    }
                    if (duration != 0) {
                        mHandler.postDelayed(stopAction, duration);
                    }
                    QNLogUtils.log(TAG,"开始扫描，清除设备缓存");
                }
                break;

            case "action_stop_scan":
                code = intent.getStringExtra("extra_scan_id");
                if (code != null && code.equals(QNBleApi.SCAN_ID)) {
                    mDevices.clear();
                    mDeviceListener.onStopScan();
                    isScanning = false;
                    mHandler.removeCallbacks(stopAction);
                    QNLogUtils.log(TAG,"停止扫描，清除设备缓存");
                }
                break;
            // Unlike start and stop, failure is handled without checking the scan id; a missing
            // fail type reads as 0.
            case "action_scan_fail":
                isScanning = false;
                mDevices.clear();
                int scanFailType = intent.getIntExtra("extra_scan_fail_type", 0);
                mDeviceListener.onScanFail(scanFailType);
                mHandler.removeCallbacks(stopAction);
                QNLogUtils.companyLog(TAG,"ACTION_SCAN_FAIL:"+scanFailType);
                break;
        }

    }

    /**
     * Asks the scan service to stop under this receiver's scan id and cancels the timer; the flag
     * and cache change only when the stop broadcast arrives.
     */
    public void stopScan(){
        BleScanService.stopScan(mContext, QNBleApi.SCAN_ID);
        mHandler.removeCallbacks(stopAction);
    }

    /**
     * Linear search comparing MAC strings, so it costs one comparison per cached device.
     */
    private int indexOf(QNBleDevice device) {

        for (int i = 0; i < mDevices.size(); i++) {
            QNBleDevice d = mDevices.get(i);
            if (d.getMac().equals(device.getMac())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Runs on the thread of the handler given to the constructor, when the scan timeout ends.
     */
    private Runnable stopAction = new Runnable() {

        @Override
        public void run() {
            stopScan();
        }
    };

    /**
     * Overwrites the entry at a known index so the cache keeps one device per MAC, and appends
     * when the index is -1.
     */
    private void cacheDev(QNBleDevice bleDevice, int index) {

        if (index > -1) {

            //存在的情况下覆盖
            mDevices.set(index, bleDevice);
            return;
        }


        mDevices.add(bleDevice);
    }
}
