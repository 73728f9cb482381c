/*
 * Lazily created singleton that hands out a new, empty QNBleDevice on each createDevice call,
 * giving outside packages access to its package-private constructor.
 */
package com.yolanda.health.qnblesdk.out;

public class QNBleDeviceManager {

    private QNBleDeviceManager() {

    }

    public static QNBleDeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    public QNBleDevice createDevice() {
        return new QNBleDevice();
    }

    private static class SingletonHolder {
        private static QNBleDeviceManager instance = new QNBleDeviceManager();
    }
}
