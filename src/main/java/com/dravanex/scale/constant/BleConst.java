/*
 * Defines the GATT service and characteristic UUIDs used to find the scale, subscribe to it and
 * write to it, plus the standard battery service.
 */
package com.dravanex.scale.constant;

import java.util.UUID;

/**
 * 蓝牙秤的服务与特征值
 */
public interface BleConst {

    /**
     * 秤的服务；Holtek 芯片的秤在另一个服务下给出同样的特征值
     */
    UUID UUID_SCALE_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    UUID UUID_HOLTEK_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * 秤发来的数据（通知）
     */
    UUID UUID_SCALE_NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * 写给秤的命令
     */
    UUID UUID_SCALE_WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * 写给蓝牙模块的命令（时间等）
     */
    UUID UUID_BLE_WRITE = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    /**
     * 型号命令
     */
    UUID UUID_MODEL_WRITE = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");

    /**
     * This is the standard Bluetooth battery service, and the UUID after it is its battery level
     * characteristic. ScaleBleManager treats both as optional.
     */
    UUID UUID_BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    UUID UUID_BATTERY_INFO_READER = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
}
