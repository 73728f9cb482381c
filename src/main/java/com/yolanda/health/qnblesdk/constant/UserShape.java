/*
 * Body shape enum whose one value, unset, reports the code 0 through getCode.
 */
package com.yolanda.health.qnblesdk.constant;

/**
 * 用户的基础体型
 */
public enum UserShape {
    /**
     * 未设置
     */
    SHAPE_NONE(0);

    private final int code;

    UserShape(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
