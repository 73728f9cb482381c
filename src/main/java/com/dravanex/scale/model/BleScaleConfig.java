/*
 * Mutable holder for the unit code and backlight interval shown by the scale.
 */
package com.dravanex.scale.model;

/**
 * 秤的显示设置：单位（1 kg, 2 lb, 4 斤, 8 st）与亮屏时间
 */
public class BleScaleConfig {

    private int scaleUnit = 1;
    private int lightInterval = 16;

    public int getScaleUnit() {
        return scaleUnit;
    }

    /**
     * Takes any int; nothing here checks it against the listed unit codes.
     */
    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public int getLightInterval() {
        return lightInterval;
    }

    public void setLightInterval(int lightInterval) {
        this.lightInterval = lightInterval;
    }
}
