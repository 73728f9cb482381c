/*
 * Scan callbacks for scan start and stop, each discovered scale, and an integer failure code.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * 扫描的监听
 */
public interface QNBleDeviceDiscoveryListener {

    void onDeviceDiscover(QNBleDevice device);

    void onStartScan();

    void onStopScan();

    void onScanFail(int code);
}
