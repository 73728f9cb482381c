package com.dravanex.qnble.blemanage.profile;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * what a BleManager reports about its link.
 */
public interface BleManagerCallbacks {

    void onDeviceConnecting();

    void onDeviceConnected();

    void onServicesDiscovered();

    /**
     * Notifications are on and the device can be talked to.
     */
    void onDeviceReady();

    void onDeviceDisconnecting();

    void onDeviceDisconnected();

    void onError(String message, int errorCode);
}
