/*
 * Looks up the scale's GATT service on connection and caches its characteristics. It then turns on
 * notifications from the data characteristic and routes each incoming value to the callback when
 * that callback is a ScaleBleCallback. Either the standard scale service or the Holtek one is
 * accepted, and the Holtek case is reported to the callback before notifications start. The write
 * and read helpers go through the cached characteristics, which are cleared on disconnect.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.scale.constant.BleConst;

/**
 * 秤的蓝牙连接：打开秤的通知，写命令，读电量
 */
public class ScaleBleManager extends BleManager {

    public interface ScaleBleCallback {

        void onReceiveData(BluetoothGattCharacteristic characteristic);

        /**
         * 秤使用 Holtek 芯片（时间由秤用 0x14 来要）
         */
        void setHoltek();
    }

    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic scaleWriteCharacteristic;
    private BluetoothGattCharacteristic bleWriteCharacteristic;
    private BluetoothGattCharacteristic modelWriteCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;
    private boolean holtek;

    public ScaleBleManager(Context context) {
        super(context);
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BleConst.UUID_SCALE_SERVICE);
        // Reset before each lookup so a Holtek flag from an earlier connection does not carry into
        // this one.
        holtek = false;
        if (service == null) {
            service = gatt.getService(BleConst.UUID_HOLTEK_SERVICE);
            holtek = service != null;
        }
        if (service == null) {
            return false;
        }
        notifyCharacteristic = service.getCharacteristic(BleConst.UUID_SCALE_NOTIFY);
        scaleWriteCharacteristic = service.getCharacteristic(BleConst.UUID_SCALE_WRITE);
        bleWriteCharacteristic = service.getCharacteristic(BleConst.UUID_BLE_WRITE);
        modelWriteCharacteristic = service.getCharacteristic(BleConst.UUID_MODEL_WRITE);
        BluetoothGattService battery = gatt.getService(BleConst.UUID_BATTERY_SERVICE);
        batteryCharacteristic = battery == null ? null : battery.getCharacteristic(BleConst.UUID_BATTERY_INFO_READER);
        // Only the notify and scale-write characteristics are required. The BLE-write, model-write
        // and battery characteristics may stay null and the device still counts as supported.
        return notifyCharacteristic != null && scaleWriteCharacteristic != null;
    }

    @Override
    protected void initialize(BluetoothGatt gatt) {
        // The chip type is handed over before notifications are enabled, so the callback knows it
        // before data can arrive through onReceiveData.
        if (holtek && mCallbacks instanceof ScaleBleCallback) {
            ((ScaleBleCallback) mCallbacks).setHoltek();
        }
        enableNotifications(notifyCharacteristic);
    }

    @Override
    protected void onCharacteristicReceived(BluetoothGattCharacteristic characteristic) {
        // Callbacks of any other type receive no data.
        if (mCallbacks instanceof ScaleBleCallback) {
            ((ScaleBleCallback) mCallbacks).onReceiveData(characteristic);
        }
    }

    @Override
    protected void onDeviceDisconnected() {
        // Cleared on disconnect; the next isRequiredServiceSupported call looks the
        // characteristics up again on the new connection.
        notifyCharacteristic = null;
        scaleWriteCharacteristic = null;
        bleWriteCharacteristic = null;
        modelWriteCharacteristic = null;
        batteryCharacteristic = null;
    }

    public boolean writeScaleData(byte[] data) {
        return writeCharacteristic(scaleWriteCharacteristic, data);
    }

    /**
     * 没有单独的蓝牙模块特征值时写到秤的特征值
     */
    public boolean writeBleData(byte[] data) {
        return writeCharacteristic(bleWriteCharacteristic != null ? bleWriteCharacteristic : scaleWriteCharacteristic, data);
    }

    public boolean writeModelData(byte[] data) {
        // Null when the service lacks the model characteristic.
        return writeCharacteristic(modelWriteCharacteristic, data);
    }

    public boolean requestBattery() {
        // The battery characteristic is null when the device has no battery service.
        return readCharacteristic(batteryCharacteristic);
    }
}
