/*
 * Grades body fat rate and BMI into four display levels by comparing each value against three
 * ascending cut points.
 */
package com.dravanex.scale.calculator;

import com.dravanex.scale.model.BleScaleData;

/**
 * 默认等级：1 偏低，2 标准，3 偏高，4 高
 */
public class DefaultBodyIndexCalculator implements BodyIndexCalculator {

    @Override
    public int getBodyfatLevel(BleScaleData data) {
        return level(data.getBodyfat(), 10, 21, 26);
    }

    @Override
    public int getBmiLevel(BleScaleData data) {
        return level(data.getBmi(), 18.5, 24, 28);
    }

    /**
     * Each cut point belongs to the level above it: a BMI of 24 gives 3, while 23.9 gives 2.
     */
    private static int level(double value, double low, double standard, double high) {
        if (value < low) {
            return 1;
        } else if (value < standard) {
            return 2;
        } else if (value < high) {
            return 3;
        }
        return 4;
    }
}
