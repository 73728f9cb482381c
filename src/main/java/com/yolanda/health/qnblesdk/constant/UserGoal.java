/*
 * Fitness goal enum whose one value, unset, reports the code 0 through getCode.
 */
package com.yolanda.health.qnblesdk.constant;

/**
 * 用户的健身目标
 */
public enum UserGoal {
    /**
     * 未设置
     */
    GOAL_NONE(0);

    private final int code;

    UserGoal(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
