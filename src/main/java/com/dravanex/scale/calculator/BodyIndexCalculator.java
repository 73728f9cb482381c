/*
 * Maps one measurement to display levels for body fat rate and BMI.
 */
package com.dravanex.scale.calculator;

import com.dravanex.scale.model.BleScaleData;

/**
 * 心率秤显示用的脂肪率、BMI 等级
 */
public interface BodyIndexCalculator {

    int getBodyfatLevel(BleScaleData data);

    int getBmiLevel(BleScaleData data);
}
