/*
 * Four weight unit codes numbered 0 to 3: kilogram, pound, jin and stone.
 */
package com.yolanda.health.qnblesdk.constant;

/**
 * 单位（QNConfig.setUnit 的取值，由 Unit.getRealUnit 转成秤的单位）
 */
public interface QNUnit {
    int WEIGHT_UNIT_KG = 0;
    int WEIGHT_UNIT_LB = 1;
    int WEIGHT_UNIT_JIN = 2;
    int WEIGHT_UNIT_ST = 3;
}
