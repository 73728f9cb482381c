/*
 * Plain holder of scale status values with getters and setters and no checks. Category defaults to
 * 100 and unit to 1, while both version fields stay 0 until they are set.
 */
package com.dravanex.scale.model;

/**
 * 秤状态信息
 */
public class ScaleInfo {

    /**
     * 秤设备类型，默认100
     */
    private int scaleCategory = 100;

    /**
     * 秤的版本
     */
    private int scaleVersion;

    /**
     * 蓝牙版本
     */
    private int bleVersion;

    /**
     * 秤中设置的单位，默认1
     */
    private int scaleUnit = 1;

    public int getBleVersion() {
        return bleVersion;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public int getScaleUnit() {
        return scaleUnit;
    }

    public int getScaleVersion() {
        return scaleVersion;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    /**
     * Stores any int; values are not checked against known unit codes.
     */
    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public void setScaleVersion(int scaleVersion) {
        this.scaleVersion = scaleVersion;
    }
}
