/*
 * Maps between the app's unit codes and the broadcast codes in BroadcastConst. Going out, 2 and 8
 * become lb, 4 becomes jin and anything else kg. Coming back, lb gives 2, jin gives 4 and anything
 * else 1, so 8 comes back as 2.
 */
package com.dravanex.scale.unit;

import static com.dravanex.scale.constant.BroadcastConst.UNIT_JIN_BROADCAST;
import static com.dravanex.scale.constant.BroadcastConst.UNIT_KG_BROADCAST;
import static com.dravanex.scale.constant.BroadcastConst.UNIT_LB_BROADCAST;

/**
 * 单位转换器
 */
public class UnitConverter {

    /**
     * 转换'蓝牙广播'的单位
     *
     * @param unit 原始单位
     * @return 蓝牙广播单位
     */
    public static int toBroadcastUnit(int unit) {
        // kg is the default, so 1 and any unknown code both map to it.
        int broadcastUnit = UNIT_KG_BROADCAST;
        switch (unit) {
            case 2:
            case 8:
                broadcastUnit = UNIT_LB_BROADCAST;
                break;
            case 4:
                broadcastUnit = UNIT_JIN_BROADCAST;
                break;
        }
        return broadcastUnit;
    }

    /**
     * 获得原始的单位
     *
     * @param unit 蓝牙广播单位
     * @return 原始单位
     */
    public static int fromBroadcastUnit(int unit) {
        // Unknown broadcast codes such as 0 give 1.
        int originalUnit = 1;
        switch (unit) {
            case UNIT_LB_BROADCAST:
                originalUnit = 2;
                break;
            case UNIT_JIN_BROADCAST:
                originalUnit = 4;
                break;
        }
        return originalUnit;
    }
}
