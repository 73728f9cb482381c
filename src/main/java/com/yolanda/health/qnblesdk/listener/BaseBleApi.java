package com.yolanda.health.qnblesdk.listener;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNUser;
import com.yolanda.health.qnblesdk.out.QNWiFiConfig;

import java.net.URI;
import java.util.Date;

/**
 * Public contract of the scale SDK. The user-argument rules in the buildUser docs mirror
 * CheckStatus 1204–1207, 1209 and 1210, so a change to an accepted range or value set should keep
 * the two consistent.
 */
public interface BaseBleApi {
    /**
     * use this method to init your app data,must be invoked before other methods
     *
     * @param appId            the app id
     * @param appKey           the app key
     * @param resultCallback   QNResultCallback
     */
    void initSdk(String appId, String appKey, QNResultCallback resultCallback);

    /**
     * use this method to init your app data,must be invoked before other methods
     *
     * @param appId            the app id
     * @param firstDataFileUri the uri of the first data file
     * @param resultCallback   QNResultCallback
     */
    void initSdk(String appId, URI firstDataFileUri, QNResultCallback resultCallback);

    /**
     * build the user object
     *
     * @param userId       user id
     * @param height       value within 40 and 240
     * @param gender       the value can only be MALE, or FEMALE
     * @param birthday     the birthday
     * @param athleteType  the value can only be 0 or 1. 1代表运动员
     * @param shape        the user's shape
     * @param goal         the user's goal
     * @param weight       current user weight
     * @param qnResultCallback QnResultCallback
     */
    QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, int athleteType, @NonNull UserShape shape, @NonNull UserGoal goal, double weight, @NonNull QNResultCallback qnResultCallback);

    /**
     * build the user object
     *
     * @param userId       user id
     * @param height       value within 40 and 240
     * @param gender       the value can only be MALE, or FEMALE
     * @param birthday     the birthday
     * @param athleteType  the value can only be 0 or 1. 1代表运动员
     * @param shape        the user's shape
     * @param goal         the user's goal
     * @param qnResultCallback QnResultCallback
     */
    QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, int athleteType, @NonNull UserShape shape, @NonNull UserGoal goal, @NonNull QNResultCallback qnResultCallback);

    /**
     * build the user object
     *
     * @param userId       user id
     * @param height       value within 40 and 240
     * @param gender       the value can only be MALE, or FEMALE
     * @param birthday     the birthday
     * @param athleteType  the value can only be 0 or 1. 1代表运动员
     * @param qnResultCallback QnResultCallback
     */
    QNUser buildUser(String userId, int height, String gender, Date birthday, int athleteType, QNResultCallback qnResultCallback);

    /**
     * build the user object
     *
     * @param userId       user id
     * @param height       value within 40 and 240
     * @param gender       the value can only be MALE, or FEMALE
     * @param birthday     the birthday
     * @param shape        the user's shape
     * @param goal         the user's goal
     * @param qnResultCallback QnResultCallback
     */
    QNUser buildUser(String userId, int height, String gender, Date birthday, @NonNull UserShape shape, @NonNull UserGoal goal, QNResultCallback qnResultCallback);

    /**
     * build the user object
     *
     * @param userId       user id
     * @param height       value within 40 and 240
     * @param gender       the value can only be MALE, or FEMALE
     * @param birthday     the birthday
     * @param qnResultCallback QnResultCallback
     */
    QNUser buildUser(String userId, int height, String gender, Date birthday, QNResultCallback qnResultCallback);

    /**
     * use this method to connect the target scale device and set the WiFi config
     *
     * @param device           the QNBleDevice which to be connected
     * @param user             the user to  be measured
     * @param qnWiFiConfig     QNWiFiConfig
     * @param resultCallback QNResultCallback
     */
    void connectDeviceSetWiFi(QNBleDevice device, QNUser user, QNWiFiConfig qnWiFiConfig, QNResultCallback resultCallback);

    /**
     * use this method to connect the target scale device
     *
     * @param device           the QNBleDevice which to be connected
     * @param user             the user to  be measured
     * @param resultCallback QNResultCallback
     */
    void connectDevice(QNBleDevice device, QNUser user, QNResultCallback resultCallback);

    /**
     * use this method to disconnect the specific device
     *
     * @param deviceMac      the mac of the device to be disconnected
     * @param resultCallback QNResultCallback
     */
    void disconnectDevice(String deviceMac, QNResultCallback resultCallback);

    /**
     * use this method to disconnect the specific device
     *
     * @param device         the device to be disconnected
     * @param resultCallback QNResultCallback
     */
    void disconnectDevice(QNBleDevice device, QNResultCallback resultCallback);

    /**
     * @return the QNConfig
     */
    QNConfig getConfig();

    /**
     * 开始搜索附近的设备，返回的是经过SDK过滤后的设备(能连接的设备)
     *
     * @param resultCallback QNResultCallback
     */
    void startBleDeviceDiscovery(QNResultCallback resultCallback);

    /**
     * stop scan
     *
     * @param resultCallback QNResultCallback
     */
    void stopBleDeviceDiscovery(QNResultCallback resultCallback);

    /**
     * use this method to build the device object, and convert the param to the QNDevice you can use
     *
     * @param bluetoothDevice  the Android BluetoothDevice
     * @param rssi             the rssi value
     * @param scanResponseData the scan response data
     * @param resultCallback QNResultCallback
     */
    QNBleDevice buildDevice(BluetoothDevice bluetoothDevice, int rssi, byte scanResponseData[], QNResultCallback resultCallback);

    /**
     * sets the listener for discovered devices
     */
    void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener discoveryListener);

    /**
     * sets the listener for connection changes
     */
    void setBleConnectionChangeListener(QNBleConnectionChangeListener connectionChangeListener);

    /**
     * sets the listener for measurement data
     */
    void setDataListener(QNDataListener dataListener);


    /**
     * 按照目标单位转换scan weight(kg)
     *
     * @param weight     scan weight(kg)
     * @param targetUnit kg, lb, jin, st
     * @return the converted weight
     */
    String convertWeightWithTargetUnit(double weight, int targetUnit);

    /**
     * bind device
     *
     * @param resultCallback QNResultCallback
     */
    void registerWiFiBleDevice(@NonNull QNBleDevice device, @NonNull QNResultCallback resultCallback);
}
