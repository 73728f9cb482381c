/*
 * Callbacks for one scale's connection lifecycle, from connecting through service discovery to
 * disconnection, plus connect errors with an integer code and changes in the scale's state.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * 连接状态的监听
 */
public interface QNBleConnectionChangeListener {

    void onConnecting(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onServiceSearchComplete(QNBleDevice device);

    void onDisconnecting(QNBleDevice device);

    void onDisconnected(QNBleDevice device);

    void onConnectError(QNBleDevice device, int errorCode);

    /**
     * 5-9 测量状态，10-12 WiFi 配网状态
     */
    void onScaleStateChange(QNBleDevice device, int scaleState);
}
