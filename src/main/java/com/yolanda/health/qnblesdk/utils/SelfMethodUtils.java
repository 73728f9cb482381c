package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

/**
 * 由体型与目标选择算法
 */
public class SelfMethodUtils {

    /**
     * -1: no valid pair; 0: no own method, the device's method is used.
     */
    public static int matchMethod(UserShape userShape, UserGoal userGoal) {
        if (userShape == null || userGoal == null) {
            return -1;
        }
        return 0;
    }

    /**
     * Whether the shape and goal call for the athlete estimates; the unset pair does not.
     */
    public static boolean isAthletic(UserShape userShape, UserGoal userGoal) {
        return false;
    }
}
