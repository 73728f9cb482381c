/*
 * Mutable bean for one measured indicator, holding a numeric type, a display name, a double value
 * and a value-type flag, all filled through its setters.
 */
package com.yolanda.health.qnblesdk.out;

/**
 * 一项测量指标
 */
public class QNScaleItemData {

    private int type;
    private String name;
    private double value;
    /**
     * 0 小数，1 整数
     */
    private int valueType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    @Override
    public String toString() {
        // The name sits in single quotes, so a null name prints as 'null' rather than throwing.
        return "QNScaleItemData{type=" + type + ", name='" + name + "', value=" + value + ", valueType=" + valueType + '}';
    }
}
