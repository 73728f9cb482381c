/*
 * Constants for broadcast scales: the wire unit codes 1–3 used by UnitConverter, the weight
 * divisor, a timeout in milliseconds and hex-string pieces for matching advertisement data.
 */
package com.dravanex.scale.constant;

/**
 * 蓝牙广播秤的常量
 */
public interface BroadcastConst {
    /**
     * 蓝牙广播秤单位--公斤
     */
    int UNIT_KG_BROADCAST = 1;
    /**
     * 蓝牙广播秤单位--磅
     */
    int UNIT_LB_BROADCAST = 2;
    /**
     * 蓝牙广播秤单位--斤
     */
    int UNIT_JIN_BROADCAST = 3;
    /**
     * 蓝牙广播秤，重量的倍率（实际重量=秤上发过来的值/BROADCAST_WEIGHT_RATIO）
     */
    double BROADCAST_WEIGHT_RATIO = 100.0;

    /**
     * 蓝牙广播秤，广播连接超时时间
     */
    long TIME_CONNECTED_OUT_MILLS = 5000;

    /**
     * 蓝牙广播秤广播数据中，ADD中GATT中定义的UUID
     */
    String ADVERTISE_SCAN_DATA_UUID_PREFIX = "fefe";

    String ADVERTISE_SCAN_DATA_UUID_SUFFIX = "0000000000";

    String MANUFACTURER_DATA_PREFIX = "0201060609";

}
