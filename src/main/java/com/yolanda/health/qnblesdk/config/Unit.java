/*
 * Translates QNUnit weight codes into this class's own codes and keeps display strings and
 * preference keys for each unit.
 */
package com.yolanda.health.qnblesdk.config;

import com.yolanda.health.qnblesdk.constant.QNUnit;

/*
 * 用户设置的单位
 */
public class Unit {

    /**
     * 秤的默认单位
     */
    public final static String SP_WEIGHT_UNIT_KG = "sp_weight_unit_kg";
    public final static String SP_WEIGHT_UNIT_LB = "sp_weight_unit_lb";
    public final static String SP_WEIGHT_UNIT_ST = "sp_weight_unit_st";
    public final static String SP_WEIGHT_UNIT_JIN = "sp_weight_unit_jin";
    public final static String WEIGHT_UNIT_KG_STR = "kg";
    public final static String WEIGHT_UNIT_LB_STR = "lb";
    public final static String WEIGHT_UNIT_ST_STR = "st";
    public final static String WEIGHT_UNIT_JIN_STR = "斤";
    /**
     * The four codes are distinct powers of two: kg 1, lb 2, jin 4, st 8.
     */
    public final static int WEIGHT_UNIT_KG = 1;
    public final static int WEIGHT_UNIT_LB = 2;
    public final static int WEIGHT_UNIT_ST = 8;
    public final static int WEIGHT_UNIT_JIN = 4;

    public static int getRealUnit(int unit) {
        // Starts at kg, so any code other than the three QNUnit cases below, including unknown
        // ones, yields 1; for example QNUnit.WEIGHT_UNIT_ST yields 8.
        int realUnit = WEIGHT_UNIT_KG;
        switch (unit) {
            case QNUnit.WEIGHT_UNIT_LB:
                realUnit = WEIGHT_UNIT_LB;
                break;
            case QNUnit.WEIGHT_UNIT_JIN:
                realUnit = WEIGHT_UNIT_JIN;
                break;
            case QNUnit.WEIGHT_UNIT_ST:
                realUnit = WEIGHT_UNIT_ST;
                break;
            default:
                break;
        }
        return realUnit;
    }
}
